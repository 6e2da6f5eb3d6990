// Library cases cut from src/main/java/app/ui3/MultiTaskRunnable.java: play-services-measurement trigger-URI fetch lambda (default case)
import android.os.Bundle;
import android.os.RemoteException;
import java.util.concurrent.atomic.AtomicReference;
import app.startup.EventService;
import app.startup.PendingRequest;
import app.startup.ServiceBinder;
            /**
             * Fetches trigger URIs for a waiting caller. The payload is the AtomicReference that
             * receives the result, and it is also the lock that caller waits on.
             */
            default:
                AtomicReference atomicReference = (AtomicReference) this.payload;
                /**
                 * The notify() in the finally block needs this monitor to be held; without it
                 * notify() would throw IllegalMonitorStateException.
                 */
                synchronized (atomicReference) {
                    try {
                        EventService eventService = (EventService) this.owner;
                        ServiceBinder binder = eventService.binder;
                        // With no binder the reference is left unchanged, so the waiter sees
                        // whatever value it held before.
                        if (binder == null) {
                            eventService.logger().error.log("Failed to get trigger URIs; not connected to service");
                        } else {
                            // The binder call runs inside the lock, and markServiceUsed is reached
                            // only when getTriggerUris returns without throwing.
                            PendingRequest pendingRequest = (PendingRequest) this.target;
                            ((AtomicReference) this.payload).set(binder.getTriggerUris((Bundle) this.extra, pendingRequest));
                            ((EventService) this.owner).markServiceUsed();
                        }
                        // Every return, including the one after a RemoteException, still runs the
                        // finally block, so the waiter is woken on success, on no connection and
                        // on remote failure alike.
                        return;
                    } catch (RemoteException e) {
                        ((EventService) this.owner).logger().error.log("Failed to get trigger URIs; remote exception", e);
                        return;
                    } finally {
                        ((AtomicReference) this.payload).notify();
                    }
                }
