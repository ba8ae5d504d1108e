<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="cx.ath.kgslab.wiki.PageManager, cx.ath.kgslab.wiki.struts.form.AttachForm, org.springframework.web.context.support.WebApplicationContextUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%
    // 添付ファイルはディレクトリー名がエンコード済みのページ名なので、リンクではもう一度エンコードします。
    PageManager pm = (PageManager) WebApplicationContextUtils.getRequiredWebApplicationContext(application).getBean("pageManager");
    AttachForm attach = (AttachForm) request.getAttribute("attachForm");
    String base = request.getContextPath() + "/" + pm.getConfig().getUploadPath().getName() + "/"
        + pm.encodePath(pm.encodePath(attach.getPage())) + "/";
%>
<html>
<head><title>添付ファイル - <bean:write name="attachForm" property="page"/></title></head>
<body>
<h1><html:link action="/view" paramId="page" paramName="attachForm" paramProperty="page"><bean:write name="attachForm" property="page"/></html:link> の添付ファイル</h1>
<html:errors/>
<form action="<%= request.getContextPath() %>/remove.do" method="post">
<input type="hidden" name="page" value="<bean:write name="attachForm" property="page"/>">
<table border="1">
<tr><th>削除</th><th>ファイル名</th><th>サイズ</th><th>更新日時</th></tr>
<logic:iterate id="file" name="attachForm" property="attachFiles" type="cx.ath.kgslab.wiki.struts.form.AttachFile">
<tr>
<td><input type="checkbox" name="delete" value="<bean:write name="file" property="name"/>"></td>
<td><a href="<%= base + pm.encode(file.getName()).replace("+", "%20") %>"><bean:write name="file" property="name"/></a></td>
<td><bean:write name="file" property="size"/></td>
<td><bean:write name="file" property="lastupdate"/></td>
</tr>
</logic:iterate>
</table>
<input type="submit" value="削除">
</form>
<html:form action="/upload" method="post" enctype="multipart/form-data">
<input type="hidden" name="page" value="<bean:write name="attachForm" property="page"/>">
ファイル <html:file property="file"/><br>
名前 <html:text property="name" value=""/> (空ならファイルの名前)<br>
<input type="checkbox" name="overwrite" value="on">上書き<br>
<html:submit value="添付"/>
</html:form>
</body>
</html>
