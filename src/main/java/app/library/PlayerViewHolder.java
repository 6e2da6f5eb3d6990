package app.library;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.talnodor.slyradiotv.MainActivity;

/**
 * Holds the views and state of the podcast player progress controls, and
 * formats playback times.
 */
public final class PlayerViewHolder {

    public final MainActivity activity;

    public final LinearLayout container;

    public LinearLayout progressRow;
    public Slider seekSlider;
    public TextView elapsedText;
    public TextView durationText;

    public long durationMs = 0L;

    /**
     * True while the user drags the seek slider; SeekSliderListener sets and clears it.
     */
    public boolean seeking = false;

    public String title, subtitle, artworkUrl;

    public PlayerViewHolder(MainActivity activity, LinearLayout root) {
        this.activity = activity;
        this.container = root;
    }

    /** Formats milliseconds as m:ss or h:mm:ss; an unset time gives "0:00". */
    public static String formatTime(long ms) {
        // This value is Long.MIN_VALUE + 1.
        if (ms == -9223372036854775807L) return "0:00";
        // Example: 3,725,000 ms gives 1:02:05; 65,000 ms gives 1:05. Hours are not wrapped at 24.
        long totalSeconds = ms / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = (totalSeconds / 60L) % 60L;
        long hours = totalSeconds / 3600L;
        if (hours > 0) return String.format("%d:%02d:%02d", hours, minutes, seconds);
        return String.format("%d:%02d", minutes, seconds);
    }
}
