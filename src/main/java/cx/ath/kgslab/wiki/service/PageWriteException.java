/*
 * A RemoteException subtype whose constructors forward message and cause unchanged, so callers can
 * catch it separately from the other page exceptions.
 */
package cx.ath.kgslab.wiki.service;

import java.rmi.RemoteException;

public class PageWriteException
    extends RemoteException {

    public PageWriteException() {
        super();
    }
    
    public PageWriteException(String message) {
        super(message);
    }

    public PageWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
