/*
 * Fills one audio chat row from a ChatMessage: the sender's name, a relative timestamp, the avatar
 * with its letter fallback and profile link, and a small player made of a play button, a seek bar
 * and time labels. Each bind creates a new AudioPlayerManager wired to those views with the
 * message's duration in seconds. It then attaches the play button's click and long-click handlers
 * and routes the seek bar's long-press to the whole row.
 */
package app.chat;

import app.core2.DateFormatter;
import app.core2.LongPressHelper;
import app.ui.ActionClickListener6;
import app.ui.ViewHolderLongClickListener;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.AudioPlayerManager;

public final class AudioMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final ShapeableImageView avatar;
    public final TextView userName;
    public final TextView letterAvatar;
    public final ImageButton playButton;
    public final SeekBar progressSlider;
    public final TextView currentTime;
    public final TextView duration;
    public final TextView time;
    /**
     * Replaced on every bind, so it always belongs to the message most recently bound to this
     * holder.
     */
    public AudioPlayerManager playerHelper;

    /**
     * Any view may be missing from the layout, so bind checks each one for null before using it.
     */
    public AudioMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.ivAvatar);
        userName = itemView.findViewById(R.id.tvUserName);
        letterAvatar = itemView.findViewById(R.id.tvLetterAvatar);
        playButton = itemView.findViewById(R.id.btnPlayPause);
        progressSlider = itemView.findViewById(R.id.progressSlider);
        currentTime = itemView.findViewById(R.id.tvCurrentTime);
        duration = itemView.findViewById(R.id.tvDuration);
        time = itemView.findViewById(R.id.tvTime);
    }

    @Override
    public void bind(ChatMessage msg) {
        if (userName != null) userName.setText(msg.getUsername());
        View itemView = this.itemView;
        if (time != null) time.setText(DateFormatter.formatRelativeDate(itemView.getContext(), msg.getCreatedAt()));
        // The avatar must be present because setAvatar calls methods on it directly. letterAvatar
        // is passed as the name view of bindSenderProfile, so the initial-letter fallback also
        // opens the profile.
        if (avatar != null) {
            String avatarUrl = msg.getAvatarUrl();
            String username = msg.getUsername();
            MessageUtils.setAvatar(avatar, letterAvatar, avatarUrl, username);
            MessageUtils.bindSenderProfile(itemView, avatar, letterAvatar, msg);
        }

        // The duration is in seconds. For example, 125 is shown as "2:05" by formatDuration.
        final int durationSecs = msg.getMediaDuration();
        if (duration != null) duration.setText(MessageUtils.formatDuration(durationSecs));

        itemView.getContext();
        // A new manager is built on each bind; the holder keeps no reference to the one from its
        // previous message.
        playerHelper = new AudioPlayerManager();

        // The duration label is passed to the player along with the total seconds, so the player
        // can update that label itself.
        playerHelper.bind(playButton, progressSlider, currentTime, duration, durationSecs, null);
        if (playButton != null) {
            // Tapping play is handled by ActionClickListener6 with kind 1, this holder and the
            // message.
            playButton.setOnClickListener(new ActionClickListener6(1, this, msg));
            playButton.setOnLongClickListener(new ViewHolderLongClickListener(this, 1));
        }
        // Route the seek bar's long-press to the message row.
        if (progressSlider != null) {
            LongPressHelper.forwardLongPress(progressSlider, itemView);
        }
    }
}
