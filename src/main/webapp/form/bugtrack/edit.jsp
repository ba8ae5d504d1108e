<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<bean:define id="bugForm" name="bugForm" type="cx.ath.kgslab.bugtrack.form.BugForm"/>
<html>
<head><title><bean:write name="bugForm" property="product"/> バグ <bean:write name="bugForm" property="bug.id"/> の編集</title></head>
<body>
<h1><bean:write name="bugForm" property="product"/> バグ <bean:write name="bugForm" property="bug.id"/>: <bean:write name="bugForm" property="bug.message[0].subject"/></h1>
<logic:iterate id="m" name="bugForm" property="bug.message">
<h2><bean:write name="m" property="subject"/></h2>
<p><bean:write name="m" property="reporter"/> <bean:write name="m" property="date" format="yyyy/MM/dd HH:mm"/></p>
<pre><bean:write name="m" property="text"/></pre>
</logic:iterate>
<html:messages id="m"><p><bean:write name="m"/></p></html:messages>
<html:form action="/bugtrack/submit">
<html:hidden property="product"/>
<html:hidden property="id"/>
<html:hidden property="command"/>
<table>
<tr><th>コンポーネント</th><td><html:select property="bug.component"><html:options property="components"/></html:select></td></tr>
<tr><th>バージョン</th><td><html:select property="bug.version"><html:options property="versions"/></html:select></td></tr>
<tr><th>プラットフォーム</th><td><html:select property="bug.platform"><html:options property="platforms"/></html:select></td></tr>
<tr><th>状態</th><td><html:select property="status" value='<%= bugForm.getStatus() == null ? String.valueOf(bugForm.getBug().getStatus()) : bugForm.getStatus() %>'>
<html:option value="NEW"/><html:option value="ASSIGNED"/><html:option value="RESOLVED"/><html:option value="CLOSED"/>
</html:select></td></tr>
<tr><th>重要度</th><td><html:select property="importance" value='<%= bugForm.getImportance() == null ? String.valueOf(bugForm.getBug().getImportance()) : bugForm.getImportance() %>'>
<html:option value="CRITICAL"/><html:option value="MAJOR"/><html:option value="NORMAL"/><html:option value="MINOR"/>
</html:select></td></tr>
<tr><th>件名</th><td><html:text property="subject" size="60"/></td></tr>
<tr><th>報告者</th><td><html:text property="reporter"/></td></tr>
<tr><th>コメント</th><td><html:textarea property="message" rows="10" cols="60"/></td></tr>
</table>
<html:submit value="コメントを追加"/>
</html:form>
</body>
</html>
