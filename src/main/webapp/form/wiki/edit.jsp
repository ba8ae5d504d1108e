<%@ page contentType="text/html; charset=UTF-8" import="cx.ath.kgslab.wiki.struts.form.PageForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% long modified = ((PageForm) request.getAttribute("pageForm")).getLastModified(); %>
<html>
<head><title><bean:write name="pageForm" property="page"/> の編集</title></head>
<body>
<h1><bean:write name="pageForm" property="page"/> の編集</h1>
<html:errors/>
<p>最終更新: <%= modified < 0 ? "(新しいページ)" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(modified)) %></p>
<html:form action="/save">
<html:hidden property="page"/>
<html:hidden property="lastModified"/>
サブタイトル <html:text property="subtitle" size="60"/><br />
<html:textarea property="contents" rows="20" cols="80"/><br />
<html:checkbox property="lock"/>ロックする パスワード <html:password property="lockPassword" redisplay="false"/><br />
<html:submit value="保存"/>
</html:form>
<p><html:link action="/view" paramId="page" paramName="pageForm" paramProperty="page">戻る</html:link> |
<html:link page="/edit.do?help=true" paramId="page" paramName="pageForm" paramProperty="page">ヘルプを表示</html:link></p>
<logic:notEmpty name="pageForm" property="body">
<hr />
<bean:write name="pageForm" property="body" filter="false"/>
</logic:notEmpty>
</body>
</html>
