/*
 * Ad progress ticker that updates a progress bar and a countdown text, then reposts itself every
 * 200 ms on the ad manager's handler. It keeps running until the player is gone or the manager is
 * marked loading at the end of the ad.
 */
package app.ui3;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodor.api.models.AdDTO;
import com.talnodor.slywebradio.R;



/**
 * kind 0 (and any other kind) is the ad progress ticker.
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
            default:
            case 0:
                AdManager adPlayer = (AdManager) this.owner;
                androidx.media3.exoplayer.ExoPlayer player = adPlayer.player;
                // Returning without a repost is the only way the loop ends.
                if (player != null && !adPlayer.loading) {
                    long position = player.getCurrentPosition();
                    long duration = adPlayer.player.getDuration();
                    long durationMillis;
                    // The player reports no positive duration until it knows one, so the ad's
                    // declared duration_ms is used instead.
                    if (duration > 0) {
                        durationMillis = adPlayer.player.getDuration();
                    } else {
                        durationMillis = ((AdDTO) this.payload).duration_ms;
                    }
                    // A zero duration skips the update, which avoids dividing by zero, but the
                    // ticker still reposts.
                    if (durationMillis > 0) {
                        ((ProgressBar) this.target).setProgress((int) ((position * 100) / durationMillis));
                        // Remaining seconds round down and never drop below zero. Example: 30000 -
                        // 7500 = 22500 ms shows 22.
                        String format = String.format(adPlayer.appContext.getString(R.string.lecture_de_la_radio_dans_0_02d), Long.valueOf(Math.max(0L, (durationMillis - position) / 1000)));
                        TextView textView = (TextView) this.extra;
                        textView.setText(format);
                    }
                    adPlayer.handler.postDelayed(this, 200L);
                    return;
                }
                return;
        }
    }
}
