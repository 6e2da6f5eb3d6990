// Library cases cut from src/main/java/app/ui2/DispatchRunnable2.java (not built): media3-session
// MediaSessionImpl legacy-controller connect ("Exception in using media1 API") and a queued
// message delivery, merged by R8 into the app's runnable group.
import android.os.RemoteException;

import app.chat2.BrowseController;
import app.chat2.ControllerInfo;
import app.chat2.SessionStub;
import dispatch.MessageHolder;
import logging.Logger;
import mediasession.CompatSession;
import messages.QueuedMessage;

import java.util.ArrayList;

            case 2: {
                BrowseController controller = (BrowseController) target;
                ControllerInfo controllerInfo = (ControllerInfo) argument;

                // The old stub is read before controllerInfo is replaced. It is used below for
                // dispatch and for the session.
                SessionStub removableStub = controller.sessionStub;
                controller.controllerInfo = controllerInfo;
                BrowseController.ControllerCallback callback = new BrowseController.ControllerCallback(controller, controllerInfo);

                // The same callback is registered on the info and kept in controller.listener.
                controllerInfo.addListener(callback);
                controller.listener = callback;

                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // A RemoteException from dispatch is only logged, and the activation steps
                    // below still run.
                    removableStub.dispatcher.dispatch(0, controllerInfo);
                } catch (RemoteException e) {
                    Logger.e("MediaSessionImpl", "Exception in using media1 API", e);
                }

                CompatSession session = removableStub.session;
                // The platform session is made active first. Then each listener in activeListeners
                // is told, using a size taken before the loop starts.
                session.impl.platformSession.setActive(true);
                ArrayList<CompatSession.ActiveListener> listeners = session.activeListeners;
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i).onActiveChanged();
                }

                // The state is built from the new info before the commands are reported.
                controller.state = controllerInfo.createState();
                controller.onCommandsChanged(controllerInfo.getCommands());
                return;
            }
            default: {
                MessageHolder holder = (MessageHolder) target;
                QueuedMessage message = (QueuedMessage) argument;
                // Hands the queued message to the holder's handler with the value 3.
                holder.handler.deliver(message, 3);
            }
