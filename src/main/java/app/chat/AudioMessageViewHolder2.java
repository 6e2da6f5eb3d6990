/*
 * Binds an audio chat message to a row with a play/pause button, a seek slider, elapsed and total
 * time labels and a timestamp. The constructor looks up each view once, and any of them may be
 * missing from the layout, so bind checks each one for null. On every bind a new
 * AudioPlayerManager is created and given the button, slider and labels along with the message's
 * media duration. Taps go to an AdminActionClickListener of kind 3, and long presses on the button
 * and slider are passed on to the row's item view.
 */
package app.chat;

import app.ui.AdminActionClickListener;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.AudioPlayerManager;

import app.core2.DateFormatter;
import app.core2.LongPressHelper;

/**
 * ViewHolder for audio messages:
 * - Play/Pause button
 * - Progress slider
 * - Current time and duration
 */

public final class AudioMessageViewHolder2 extends RecyclerView.ViewHolder implements ChatMessageBinder {
    /**
     * Replaced on every bind, so a recycled row does not keep the manager of the message it showed
     * before.
     */
    public AudioPlayerManager mediaPlayer;
    public final ImageButton playPauseButton;
    public final SeekBar progressSlider;
    public final TextView currentTime;
    public final TextView duration;
    public final TextView time;

    /**
     * Constructor for audio message view holder with SeekBar
     */

    public AudioMessageViewHolder2(View itemView) {
        super(itemView);
        playPauseButton = itemView.findViewById(R.id.btnPlayPause);
        progressSlider = itemView.findViewById(R.id.progressSlider);
        currentTime = itemView.findViewById(R.id.tvCurrentTime);
        duration = itemView.findViewById(R.id.tvDuration);
        time = itemView.findViewById(R.id.tvTime);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        View view = itemView;

        if (time != null) {
            time.setText(DateFormatter.formatRelativeDate(view.getContext(), chatMessage.getCreatedAt()));
        }

        int duration = chatMessage.getMediaDuration();
        if (this.duration != null) {
            this.duration.setText(MessageUtils.formatDuration(duration));
        }

        view.getContext();
        mediaPlayer = new AudioPlayerManager();
        mediaPlayer.bind(playPauseButton, progressSlider, currentTime, this.duration, duration, null);

        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(new AdminActionClickListener(3, this, chatMessage));
            playPauseButton.setOnLongClickListener(new AudioLongClickListener(this));
        }

        if (progressSlider != null) {
            LongPressHelper.forwardLongPress(progressSlider, view);
        }
    }

}
