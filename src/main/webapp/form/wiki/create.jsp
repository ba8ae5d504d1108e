<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>ページの新規作成</title></head>
<body>
<h1>ページの新規作成</h1>
<html:errors/>
<html:form action="/save">
<html:hidden property="command" value="create"/>
<html:hidden property="prevPage"/>
ページ名 <html:text property="page" size="40"/><br />
<logic:notEmpty name="pageForm" property="prevPage">
<html:checkbox property="child"/><bean:write name="pageForm" property="prevPage"/> の子ページにする<br />
</logic:notEmpty>
サブタイトル <html:text property="subtitle" size="60"/><br />
<html:textarea property="contents" rows="20" cols="80"/><br />
<html:checkbox property="lock"/>ロックする パスワード <html:password property="lockPassword" redisplay="false"/><br />
<html:submit value="作成"/>
</html:form>
</body>
</html>
