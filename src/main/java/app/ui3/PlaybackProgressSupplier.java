package app.ui3;

import androidx.media3.common.Player;

import com.talnodor.slyradiotv.MainActivity;

import java.util.function.LongSupplier;

import app.core2.DelayCalculator;

/**
 * End time of the episode playing in the activity's player, read when the sleep sheet opens: the
 * "end of episode" button is offered only for a time in the future. -1 while no episode plays
 * (no controller, the live radio, or an unknown duration).
 */
public final class PlaybackProgressSupplier implements LongSupplier {
    public final MainActivity activity;

    public PlaybackProgressSupplier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final long getAsLong() {
        Player player = activity.mediaController2;
        if (player == null || player.isCurrentMediaItemLive()) return -1L;
        return DelayCalculator.computeAdjustedTime(System.currentTimeMillis(), player.getCurrentPosition(), player.getDuration());
    }
}
