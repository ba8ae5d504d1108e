/*
 * Gives callers a RemoteException subtype they can catch on its own; each constructor passes its
 * arguments unchanged to the RemoteException constructor of the same shape.
 */
package cx.ath.kgslab.wiki.service;

import java.rmi.RemoteException;

public class PageLockedException
    extends RemoteException {

    public PageLockedException() {
        super();
    }

    public PageLockedException(String message) {
        super(message);
    }

    public PageLockedException(String message, Throwable cause) {
        super(message, cause);
    }
}
