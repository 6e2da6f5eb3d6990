package app.ui2;

import android.os.RemoteException;
import android.view.View;

import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

import app.chat2.BrowseController;
import app.chat2.ControllerInfo;
import app.chat2.SessionStub;
import app.core2.Notifier;
import app.ui3.BaseActivity;
import app.ui3.BiosArtistNavArgs;
import app.util.AppUtils;
import dispatch.MessageHolder;
import logging.Logger;
import mediasession.CompatSession;
import messages.QueuedMessage;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Runnable polyvalent : selon le type, met à jour l'interface, navigue,
 * active la session média ou transmet un message.
 */
public final class DispatchRunnable2 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // kind 0 reports a Giphy network error, 1 and 3 navigate, 2 activates a media session, and
        // any other value delivers a queued message.
        final Object argument = this.argument;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final GiphyCallback callback = (GiphyCallback) target;
                final IOException error = (IOException) argument;
                final GiphyPopularFragment fragment = callback.fragment;
                fragment.loadingBar.setVisibility(View.GONE);
                // The exception message is appended directly after the network error text.
                Notifier.showError(fragment.requireActivity(),
                        fragment.getString(R.string.erreur_r_seau) + error.getMessage());
                return;
            }
            case 1: {
                final HomeFragment fragment = (HomeFragment) target;
                final BiosArtistNavArgs navArgs = (BiosArtistNavArgs) argument;
                AppUtils.navigateSafely(fragment.requireView(), navArgs);
                return;
            }
            case 2: {
                BrowseController controller = (BrowseController) target;
                ControllerInfo controllerInfo = (ControllerInfo) argument;

                // The old stub is kept before controllerInfo and listener are replaced. The
                // callback is registered before dispatch, and state and commands are derived only
                // after the session is active.
                SessionStub removableStub = controller.sessionStub;
                controller.controllerInfo = controllerInfo;
                BrowseController.ControllerCallback callback = new BrowseController.ControllerCallback(controller, controllerInfo);

                controllerInfo.addListener(callback);
                controller.listener = callback;

                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    // A RemoteException from the dispatch is logged, and activation continues
                    // anyway.
                    removableStub.dispatcher.dispatch(0, controllerInfo);
                } catch (RemoteException e) {
                    Logger.e("MediaSessionImpl", "Exception in using media1 API", e);
                }

                CompatSession session = removableStub.session;
                // The session is made active before any listener is notified, so each listener
                // sees it active.
                session.impl.platformSession.setActive(true);
                ArrayList<CompatSession.ActiveListener> listeners = session.activeListeners;
                // The size is read once, so listeners added during notification are not called in
                // this pass.
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i).onActiveChanged();
                }

                controller.state = controllerInfo.createState();
                controller.onCommandsChanged(controllerInfo.getCommands());
                return;
            }
            case 3: {
                final View view = (View) target;
                final ContactTabsArgs navArgs = (ContactTabsArgs) argument;
                final int defaultValue = BaseActivity.DEFAULT_VALUE;
                AppUtils.navigateSafely(view, navArgs);
                return;
            }
            default: {
                MessageHolder holder = (MessageHolder) target;
                QueuedMessage message = (QueuedMessage) argument;
                // target must be a MessageHolder and argument a QueuedMessage.
                holder.handler.deliver(message, 3);
            }
        }
    }
}
