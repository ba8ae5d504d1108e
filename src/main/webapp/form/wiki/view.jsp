<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:write name="pageForm" property="page"/></title></head>
<body>
<h1><bean:write name="pageForm" property="page"/></h1>
<p><bean:write name="pageForm" property="subtitle"/></p>
<p>
<html:link action="/view">トップ</html:link> |
<html:link action="/edit" paramId="page" paramName="pageForm" paramProperty="page">編集</html:link> |
<html:link action="/create" paramId="page" paramName="pageForm" paramProperty="page">新規作成</html:link> |
<html:link action="/attach" paramId="page" paramName="pageForm" paramProperty="page">添付ファイル</html:link>
</p>
<hr />
<bean:write name="pageForm" property="body" filter="false"/>
</body>
</html>
