<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>検索</title></head>
<body>
<h1>検索</h1>
<html:form action="/search" method="get">
<html:text property="keyWord"/> <html:submit value="検索"/>
</html:form>
<logic:notEmpty name="searchForm" property="hits">
<ul>
<logic:iterate id="hit" name="searchForm" property="hits">
<li><html:link action="/view" paramId="page" paramName="hit" paramProperty="path"><bean:write name="hit" property="path"/></html:link></li>
</logic:iterate>
</ul>
</logic:notEmpty>
<logic:notEmpty name="searchForm" property="keyWord">
<logic:empty name="searchForm" property="hits">
<p>見つかりませんでした。</p>
</logic:empty>
</logic:notEmpty>
</body>
</html>
