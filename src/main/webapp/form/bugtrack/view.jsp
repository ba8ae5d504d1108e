<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="product" name="bugForm" property="product" type="java.lang.String"/>
<% String q = "?product=" + java.net.URLEncoder.encode(product, "UTF-8"); %>
<html>
<head><title><bean:write name="product"/> バグ <bean:write name="bugForm" property="bug.id"/></title></head>
<body>
<h1><bean:write name="product"/> バグ <bean:write name="bugForm" property="bug.id"/>: <bean:write name="bugForm" property="bug.message[0].subject"/></h1>
<table border="1">
<tr><th>コンポーネント</th><td><bean:write name="bugForm" property="bug.component"/></td></tr>
<tr><th>バージョン</th><td><bean:write name="bugForm" property="bug.version"/></td></tr>
<tr><th>プラットフォーム</th><td><bean:write name="bugForm" property="bug.platform"/></td></tr>
<tr><th>状態</th><td><bean:write name="bugForm" property="bug.status"/></td></tr>
<tr><th>重要度</th><td><bean:write name="bugForm" property="bug.importance"/></td></tr>
</table>
<logic:iterate id="m" name="bugForm" property="bug.message">
<h2><bean:write name="m" property="subject"/></h2>
<p><bean:write name="m" property="reporter"/> <bean:write name="m" property="date" format="yyyy/MM/dd HH:mm"/></p>
<pre><bean:write name="m" property="text"/></pre>
</logic:iterate>
<p><html:link action='<%= "/bugtrack/edit" + q %>' paramId="id" paramName="bugForm" paramProperty="bug.id">編集する</html:link>
<html:link action='<%= "/bugtrack/list" + q %>'>一覧へ</html:link></p>
</body>
</html>
