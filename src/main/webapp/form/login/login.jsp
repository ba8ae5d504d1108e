<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>ログイン</title></head>
<body>
<h1>ログイン</h1>
<form method="post" action="<%= request.getContextPath() %><bean:write name="filtered_action" scope="session" ignore="true"/>">
<p>ユーザーID <input type="text" name="userid"/></p>
<p>パスワード <input type="password" name="password"/></p>
<p><input type="submit" value="ログイン"/></p>
</form>
</body>
</html>
