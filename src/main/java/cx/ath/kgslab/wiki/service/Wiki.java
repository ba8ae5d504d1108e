/*
 * A remote interface to read, replace, append to, delete and test for pages by name, and to ask
 * for the upload path. Every method declares RemoteException, so the page exception subtypes, all
 * RemoteExceptions, fit each throws clause.
 */
package cx.ath.kgslab.wiki.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Wiki
    extends Remote {

    public PageContent getPage(String page)
        throws RemoteException;

    public void deletePage(String page)
        throws RemoteException;

    public void putPage(String page, String subtitle, String contents)
        throws RemoteException;

    public void appendPage(String page, String contents)
        throws RemoteException;

    public boolean existsPage(String page)
        throws RemoteException;

    public String getUploadPath()
        throws RemoteException;
}
