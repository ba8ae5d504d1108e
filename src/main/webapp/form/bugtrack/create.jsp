<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<bean:define id="bugForm" name="bugForm" type="cx.ath.kgslab.bugtrack.form.BugForm"/>
<html>
<head><title><bean:write name="bugForm" property="product"/> バグの登録</title></head>
<body>
<h1><bean:write name="bugForm" property="product"/> バグの登録</h1>
<html:messages id="m"><p><bean:write name="m"/></p></html:messages>
<html:form action="/bugtrack/submit">
<html:hidden property="product"/>
<html:hidden property="command"/>
<table>
<tr><th>件名</th><td><html:text property="subject" size="60"/></td></tr>
<tr><th>報告者</th><td><html:text property="reporter"/></td></tr>
<tr><th>コンポーネント</th><td><html:select property="bug.component"><html:options property="components"/></html:select></td></tr>
<tr><th>バージョン</th><td><html:select property="bug.version"><html:options property="versions"/></html:select></td></tr>
<tr><th>プラットフォーム</th><td><html:select property="bug.platform"><html:options property="platforms"/></html:select></td></tr>
<tr><th>状態</th><td><html:select property="status">
<html:option value="NEW"/><html:option value="ASSIGNED"/><html:option value="RESOLVED"/><html:option value="CLOSED"/>
</html:select></td></tr>
<tr><th>重要度</th><td><html:select property="importance" value='<%= bugForm.getImportance() == null ? "NORMAL" : bugForm.getImportance() %>'>
<html:option value="CRITICAL"/><html:option value="MAJOR"/><html:option value="NORMAL"/><html:option value="MINOR"/>
</html:select></td></tr>
<tr><th>本文</th><td><html:textarea property="message" rows="10" cols="60"/></td></tr>
</table>
<html:submit value="登録"/>
</html:form>
</body>
</html>
