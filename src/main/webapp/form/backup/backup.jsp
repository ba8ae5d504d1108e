<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>バックアップ</title></head>
<body>
<p>バックアップを作成しました。</p>
</body>
</html>
