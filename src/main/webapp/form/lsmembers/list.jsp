<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>メンバー一覧</title></head>
<body>
<h1>メンバー一覧</h1>
<table border="1">
<tr><th>No.</th><th>名前</th><th>種族</th><th>国</th><th>ランク</th><th>ジョブ</th><th>称号</th><th>コメント</th><th>削除</th></tr>
<logic:iterate id="m" name="lsListForm" property="memberList">
<tr>
<td><bean:write name="m" property="no"/></td>
<td><bean:write name="m" property="name"/></td>
<td>${m.raceName[m.race]} ${m.genderName[m.gender]} ${m.faceName[m.faceType]}</td>
<td>${m.realmName[m.realm]}</td>
<td><bean:write name="m" property="rank"/></td>
<td><bean:write name="m" property="job"/></td>
<td><bean:write name="m" property="title"/></td>
<td><bean:write name="m" property="comment"/></td>
<td><form method="post" action="<html:rewrite action="/lsmembers/delete"/>">
<input type="hidden" name="no" value="<bean:write name="m" property="no"/>">
パスワード <input type="password" name="password"> <input type="submit" value="削除"></form></td>
</tr>
</logic:iterate>
</table>
<h2>編集</h2>
<html:form action="/lsmembers/login">
名前 <html:text property="name"/> パスワード <html:password property="password" redisplay="false"/>
<html:submit value="ログイン"/>
</html:form>
<p><html:link action="/lsmembers/edit">新規登録</html:link></p>
</body>
</html>
