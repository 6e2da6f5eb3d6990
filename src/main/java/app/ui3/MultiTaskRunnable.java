package app.ui3;

import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodor.api.models.AdDTO;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicReference;

import app.startup.EventService;
import app.startup.PendingRequest;
import app.startup.ServiceBinder;

/**
 * kind 0 is the ad progress ticker. Any other kind fetches trigger URIs for a thread waiting on
 * the AtomicReference.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object target;
    public final Object extra;

    public MultiTaskRunnable(Object owner, Object payload, Object target, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdManager adPlayer = (AdManager) this.owner;
                androidx.media3.exoplayer.e_2 player = adPlayer.player;
                // The ticker stops rescheduling once the player is null or loading is set.
                if (player != null && !adPlayer.loading) {
                    long position = player.I0();
                    long duration = adPlayer.player.getDuration();
                    long durationMillis;
                    // Falls back to the ad's duration_ms while the player reports no positive
                    // duration. With neither, the tick only reschedules.
                    if (duration > 0) {
                        durationMillis = adPlayer.player.getDuration();
                    } else {
                        durationMillis = ((AdDTO) this.payload).duration_ms;
                    }
                    // Example: position 7500 of 30000 ms sets 25% and shows (30000 - 7500) / 1000
                    // = 22 s left; past the end the count is clamped to 0.
                    if (durationMillis > 0) {
                        ((ProgressBar) this.target).setProgress((int) ((position * 100) / durationMillis));
                        String format = String.format(adPlayer.appContext.getString(R.string.lecture_de_la_radio_dans_0_02d), Long.valueOf(Math.max(0L, (durationMillis - position) / 1000)));
                        TextView textView = (TextView) this.extra;
                        textView.setText(format);
                    }
                    adPlayer.handler.postDelayed(this, 200L);
                    return;
                }
                return;
            default:
                AtomicReference atomicReference = (AtomicReference) this.payload;
                // Held so the notify in finally is legal. It wakes one waiter on success, on a
                // missing binder and on RemoteException; the reference stays unset in the last two
                // cases.
                synchronized (atomicReference) {
                    try {
                        EventService eventService = (EventService) this.owner;
                        ServiceBinder binder = eventService.binder;
                        if (binder == null) {
                            eventService.logger().error.log("Failed to get trigger URIs; not connected to service");
                        } else {
                            PendingRequest pendingRequest = (PendingRequest) this.target;
                            ((AtomicReference) this.payload).set(binder.getTriggerUris((Bundle) this.extra, pendingRequest));
                            ((EventService) this.owner).markServiceUsed();
                        }
                        return;
                    } catch (RemoteException e) {
                        ((EventService) this.owner).logger().error.log("Failed to get trigger URIs; remote exception", e);
                        return;
                    } finally {
                        ((AtomicReference) this.payload).notify();
                    }
                }
        }
    }
}
