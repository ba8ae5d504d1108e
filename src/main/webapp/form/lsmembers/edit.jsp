<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>メンバー登録</title></head>
<body>
<h1>メンバー登録</h1>
<html:form action="/lsmembers/regist">
<html:hidden property="no"/>
<table>
<tr><th>名前</th><td><html:text property="name"/></td></tr>
<tr><th>パスワード</th><td><html:password property="password"/></td></tr>
<tr><th>種族</th><td><html:select property="race"><html:options property="raceValue" labelProperty="raceName"/></html:select>
<html:select property="gender"><html:options property="genderValue" labelProperty="genderName"/></html:select></td></tr>
<tr><th>フェイス</th><td><html:select property="faceType"><html:options property="faceValue" labelProperty="faceName"/></html:select></td></tr>
<tr><th>国</th><td><html:select property="realm"><html:options property="realmValue" labelProperty="realmName"/></html:select>
ランク <html:text property="rank" size="3"/></td></tr>
<tr><th>メインジョブ</th><td><html:select property="mainJob">
<logic:iterate id="job" name="lsEditForm" property="jobName" indexId="i"><html:option value="${i}"><bean:write name="job"/></html:option></logic:iterate>
</html:select></td></tr>
<tr><th>サポートジョブ</th><td><html:select property="supportJob">
<logic:iterate id="job" name="lsEditForm" property="jobName" indexId="i"><html:option value="${i}"><bean:write name="job"/></html:option></logic:iterate>
</html:select></td></tr>
<tr><th>ジョブレベル</th><td>
<logic:iterate id="job" name="lsEditForm" property="jobName" indexId="i"><bean:write name="job"/> <html:text property="jobLevel[${i}]" size="3"/> </logic:iterate>
</td></tr>
<tr><th>合成スキル</th><td>
<logic:iterate id="skill" name="lsEditForm" property="memberInfo.skillName" indexId="i"><bean:write name="skill"/> <html:text property="manSkill[${i}]" size="3"/> </logic:iterate>
</td></tr>
<tr><th>称号</th><td><html:text property="title"/></td></tr>
<tr><th>コメント</th><td><html:textarea property="comment" rows="3" cols="40"/></td></tr>
</table>
<html:submit value="登録"/>
</html:form>
<p><html:link action="/lsmembers/list">メンバー一覧</html:link></p>
</body>
</html>
