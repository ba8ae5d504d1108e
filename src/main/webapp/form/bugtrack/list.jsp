<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="product" name="bugListForm" property="product" type="java.lang.String"/>
<% String q = "?product=" + java.net.URLEncoder.encode(product, "UTF-8"); %>
<html>
<head><title><bean:write name="product"/> のバグ一覧</title></head>
<body>
<h1><bean:write name="product"/> のバグ一覧</h1>
<p><html:link action='<%= "/bugtrack/create" + q %>'>バグを登録する</html:link></p>
<table border="1">
<tr><th>ID</th><th>状態</th><th>重要度</th><th>件名</th></tr>
<logic:iterate id="bug" name="bugListForm" property="bugList">
<tr>
<td><bean:write name="bug" property="id"/></td>
<td><bean:write name="bug" property="status"/></td>
<td><bean:write name="bug" property="importance"/></td>
<td><html:link action='<%= "/bugtrack/view" + q %>' paramId="id" paramName="bug" paramProperty="id"><bean:write name="bug" property="message[0].subject"/></html:link></td>
</tr>
</logic:iterate>
</table>
</body>
</html>
