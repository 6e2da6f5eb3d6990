/*
 * Builds the status line for a podcast episode from its progress state. Ordinal 1 gives the resume
 * time plus minutes listened out of the total. Ordinal 2 gives the relisten text. Any other state
 * gives the listen text, or null when showListen is false.
 */
package app.core2;

import android.content.Context;

import com.talnodor.slywebradio.R;

public final class PodcastStatusText {
    public static String statusText(Context context, PodcastProgress.Entry progress, boolean showListen) {
        int i = PodcastProgress.stateOf(progress).ordinal();
        if (i == 1) {
            String resume = context.getString(R.string.podcast_resume_at, PodcastProgress.formatTime(progress.position));
            // Negative values are clamped to 0, then minutes are rounded and raised to at least 1.
            // For example, 90000 ms is 1.5 and rounds to 2, while 20000 ms rounds to 0 and becomes
            // 1.
            int currentMin = (int) Math.max(1L, Math.round(Math.max(0L, progress.position) / 60000d));
            int totalMin = (int) Math.max(1L, Math.round(Math.max(0L, progress.duration) / 60000d));
            return resume + " · " + context.getString(R.string.podcast_progress_of, currentMin, totalMin);
        }
        if (i == 2) {
            return context.getString(R.string.podcast_relisten);
        }
        return showListen ? context.getString(R.string.podcast_listen) : null;
    }
}
