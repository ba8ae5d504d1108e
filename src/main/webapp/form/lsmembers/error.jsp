<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title>ログインできません</title></head>
<body>
<p>名前かパスワードが違います。</p>
<p><html:link action="/lsmembers/list">メンバー一覧</html:link></p>
</body>
</html>
