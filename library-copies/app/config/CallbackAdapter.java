// Library cases cut from src/main/java/app/config/CallbackAdapter.java (R8 merged them into it):
// media3 player/session listener lambdas (constructor for mode 8, accept() cases 10 and default,
// invoke()), Crashlytics CrashlyticsNativeComponentDeferredProxy whenAvailable (onAvailable), a
// Lazy provider get(), with the imports only they used. Not built.
package app.config;

import android.view.Surface;
import app.chat2.ConnectionHolder;
import app.chat2.PlayerView;
import app.player.MediaPlayer2;
import app.player.PlayerState;
import util.callback.AsyncResult;
import g2.DataCallback;
import g2.StateHolder;
import l2.Controller;
import nb.EventProcessor;
import u2.OptionsSheet;
import y7.ValueSource;
import z3.PlaybackEvent;
import z7.RemoteSource;

    /**
     * Always mode 8, so invoke() hands this PlayerState to the Controller; the event argument is
     * not kept.
     */
    public CallbackAdapter(Controller.Event event, PlayerState state) {
        this.mode = 8;
        this.target = state;
    }

    public void accept(Object arg) {
        switch (mode) {
            case 10: {
                Surface surface = (Surface) target;
                ((PlayerView) arg).setSurface(surface);
                return;
            }
            // Every mode other than 5 and 10 lands here, so the target must be an
            // EventProcessor.Handler.
            default:
                ((EventProcessor.Handler) target).handle((PlaybackEvent) arg);
                return;
        }
    }

    /**
     * Publishes the delivered source; DelegatingConfigSource reads through this reference from
     * then on.
     */
    @Override
    public void onAvailable(AsyncResult result) {
        ((DelegatingConfigSource) target).current.set((ConfigSource) result.get());
    }

    @Override
    public Object get() {
        return ((ValueSource) target).get();
    }

    /**
     * Mode 8 forwards the stored PlayerState; every other mode reads the player's current state at
     * call time.
     */
    @Override
    public void invoke(Object arg) {
        switch (mode) {
            case 8: {
                PlayerState state = (PlayerState) target;
                ((Controller) arg).notifyState(state);
                return;
            }
            default: {
                ConnectionHolder holder = (ConnectionHolder) target;
                ((MediaPlayer2.ResultListener) arg).onStateChanged(holder.mediaPlayer.data.current);
                return;
            }
        }
    }
