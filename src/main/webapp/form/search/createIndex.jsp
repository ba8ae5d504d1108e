<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title>索引の作成</title></head>
<body>
<p>検索の索引を作り直しました。</p>
<p><html:link action="/search">検索</html:link></p>
</body>
</html>
