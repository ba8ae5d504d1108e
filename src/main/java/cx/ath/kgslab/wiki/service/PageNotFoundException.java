/*
 * A RemoteException subtype with no state or behaviour of its own; all three constructors delegate
 * directly, so it differs from RemoteException only by type.
 */
package cx.ath.kgslab.wiki.service;

import java.rmi.RemoteException;

public class PageNotFoundException
    extends RemoteException {

    public PageNotFoundException() {
        super();
    }

    public PageNotFoundException(String message) {
        super(message);
    }

    public PageNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
