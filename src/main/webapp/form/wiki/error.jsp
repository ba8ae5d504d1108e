<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>エラー</title></head>
<body>
<h1>エラー</h1>
<p><bean:write name="org.apache.struts.action.EXCEPTION" property="message"/></p>
<p><a href="javascript:history.back()">戻る</a></p>
</body>
</html>
