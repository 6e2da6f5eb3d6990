/*
 * Wires a media message bubble in the private chat to audio playback. For a message with a media
 * URL, it releases any AudioPlayerManager stored on the bubble's tag, then creates and tags a
 * fresh one. It binds the new manager to the play button, the duration text and the optional
 * waveform, and sets click and long-press handlers on the button, the waveform and the bubble.
 * formatTime turns a server timestamp string into hours and minutes.
 */
package app.core2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.MultiActionClickListener;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.AudioPlayerManager;
import com.talnodor.utils.WaveformView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MediaMessageBinder {
    public static void bindMediaMessage(View bubble, ImageView btnPlayPause, WaveformView waveformView, TextView tvDuration, PrivateMessage item, PrivateChatActivity activity) {
        String mediaUrl = item.getMediaUrl();
        // Without a media URL, the views, their listeners and the bubble's tag are left exactly as
        // they were.
        if (mediaUrl == null || mediaUrl.isEmpty()) {
            return;
        }

        int durationSeconds = item.getMediaDuration();
        if (durationSeconds <= 0) {
            durationSeconds = 30; // fallback duration
        }

        // Get the player manager previously stored on the bubble
        AudioPlayerManager playerManager = (AudioPlayerManager) bubble.getTag(R.id.btnPlayPause);
        // The tag keyed by R.id.btnPlayPause carries the bubble's manager from one bind to the
        // next. The old manager is released before it is replaced so that none is dropped without
        // a release call.
        if (playerManager != null) {
            // Release any existing player
            playerManager.release();
        }
        
        // Create new player (never reuse a released player)
        bubble.getContext();
        playerManager = new AudioPlayerManager();
        bubble.setTag(R.id.btnPlayPause, playerManager);
            
        if (waveformView != null) {
            playerManager.bind(btnPlayPause, null, null, tvDuration, durationSeconds, waveformView);
        } else {
            playerManager.bind(btnPlayPause, null, null, tvDuration, durationSeconds, null);
        }

        if (btnPlayPause != null) {
            final AudioPlayerManager manager = playerManager;
            // The click listener is replaced on every bind, so clicks reach the manager created
            // above and never an earlier, released one.
            btnPlayPause.setOnClickListener(new MultiActionClickListener(4, manager, item));
            btnPlayPause.setOnLongClickListener(new ViewLongClickForwarder(bubble));
        }

        // Forward long press from waveform to bubble
        if (waveformView != null) {
            LongPressHelper.forwardLongPress(waveformView, bubble);
        }

        // Long click on the bubble
        if (activity != null) {
            // When activity is null, the bubble keeps whatever long-click listener it had before.
            bubble.setOnLongClickListener(new MessageLongClickListener(activity, item));
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and returns "HH:mm"; for example, a time
     * part of 14:05:30 gives "14:05". Null or empty input gives "", and text that cannot be parsed
     * is returned unchanged.
     */
    public static String formatTime(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) return "";
        try {
            // New formatters are created on every call because SimpleDateFormat is not
            // thread-safe.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = inputFormat.parse(dateStr);
            if (date != null) {
                SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                return outputFormat.format(date);
            }
        } catch (Exception e) {
            // ignore
        }
        return dateStr;
    }
}
