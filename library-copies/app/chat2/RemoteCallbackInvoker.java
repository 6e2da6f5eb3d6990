/*
 * Captures a slot index and callback id at construction so that a later connection callback can
 * report them, together with the status it is handed, through the supplied transport.
 */
package app.chat2;

import android.os.RemoteException;

// Forwards the service id, status, slot index and callback id to the remote binder

public final class RemoteCallbackInvoker implements RemoteSessionClient.ServiceConnectionCallback {

    public final RemoteSessionClient service;
    public final int slotIndex;
    public final long callbackId;

    public RemoteCallbackInvoker(RemoteSessionClient service, int slotIndex, long callbackId) {
        this.service = service;
        this.slotIndex = slotIndex;
        this.callbackId = callbackId;
    }

    @Override
    public final void run(RemoteCallbackBinder transport, int status) throws RemoteException {
        long callbackId = this.callbackId;
        // A RemoteException from the binder call is not caught here and propagates to whoever
        // invokes run.
        transport.dispatchCallback(service.serviceId, status, slotIndex, callbackId);
    }
}
