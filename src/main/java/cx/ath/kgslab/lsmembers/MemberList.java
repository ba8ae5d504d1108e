package cx.ath.kgslab.lsmembers;

import cx.ath.kgslab.lsmembers.xml.Charactor;
import cx.ath.kgslab.lsmembers.xml.Members;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

import org.springframework.web.context.ServletContextAware;

/**
 * The members of the linkshell, numbered from 1 in list order and kept in one XML file
 * ("members" of the ffcharactors namespace) under the web application's directory.
 */
public class MemberList implements ServletContextAware {
    private String file = "WEB-INF/lsmembers/members.xml";
    private File memberFile;
    private List memberList;

    public void setServletContext(ServletContext servletContext) {
        memberFile = new File(servletContext.getRealPath(file));
    }

    /**
     * @param file the XML file's path in the web application
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * @return the members, read from the XML file on the first call; the list itself, not a copy
     */
    public synchronized List getMemberList() throws Exception {
        if (memberList == null) {
            List list = new ArrayList();
            if (memberFile.exists()) {
                Charactor[] charactors = new Members(memberFile).getCharactor();
                for (int i = 0; i < charactors.length; i++) {
                    list.add(new MemberInfo(charactors[i]));
                }
            }
            memberList = list;
            renumber();
        }
        return memberList;
    }

    private void renumber() {
        for (int i = 0; i < memberList.size(); i++) {
            ((MemberInfo) memberList.get(i)).setNo(i + 1);
        }
    }

    /**
     * @return the first member of that name, or null
     */
    public synchronized MemberInfo findMemberByName(String name) throws Exception {
        Iterator it = getMemberList().iterator();
        while (it.hasNext()) {
            MemberInfo member = (MemberInfo) it.next();
            if (member.getName() != null && member.getName().equals(name)) {
                return member;
            }
        }
        return null;
    }

    /**
     * A member whose number is in the list replaces the member of that number; any other gets
     * the next number and is added at the end.
     */
    public synchronized void addMemberInfo(MemberInfo member) throws Exception {
        List list = getMemberList();
        if (member.getNo() >= 1 && member.getNo() <= list.size()) {
            list.set(member.getNo() - 1, member);
        } else {
            member.setNo(list.size() + 1);
            list.add(member);
        }
    }

    /**
     * Removes the member, numbers the rest again and saves the file.
     */
    public synchronized void removeMember(MemberInfo member) throws Exception {
        getMemberList().remove(member);
        renumber();
        saveMembers();
    }

    public synchronized void saveMembers() throws Exception {
        Members members = new Members();
        Iterator it = getMemberList().iterator();
        while (it.hasNext()) {
            members.addCharactor(((MemberInfo) it.next()).toCharactor());
        }
        memberFile.getParentFile().mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(memberFile), "UTF-8");
        try {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            members.makeTextElement(writer);
        } finally {
            writer.close();
        }
    }
}
