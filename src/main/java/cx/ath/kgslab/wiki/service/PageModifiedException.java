/*
 * Another RemoteException subtype that a catch block can tell apart from the other page
 * exceptions; the constructors only forward message and cause to the superclass.
 */
package cx.ath.kgslab.wiki.service;

import java.rmi.RemoteException;

public class PageModifiedException
    extends RemoteException {

    public PageModifiedException() {
        super();
    }
    
    public PageModifiedException(String message) {
        super(message);
    }

    /**
     * RemoteException keeps the cause as its detail, so getMessage also reports the nested
     * exception.
     */
    public PageModifiedException(String message, Throwable cause) {
        super(message, cause);
    }
}
