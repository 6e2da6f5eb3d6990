/*
 * Binds a video message row with sender name, relative time, avatar, a duration badge and a
 * thumbnail. The thumbnail is tagged with its media URL and given a grey placeholder. It is then
 * handed with the URL to a BackgroundTask of kind 0 on AppExecutors.backgroundExecutor, so that
 * work runs off the calling thread. A tap opens the video through VideoOpenClickListener, and a
 * long press is forwarded to the row.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;

/**
 * ViewHolder for video thumbnail messages
 * Uses ShapeableImageView for consistency with other message types
 */

public final class VideoMessageViewHolder2 extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final ShapeableImageView avatar;
    public final TextView userName;
    public final ImageView thumbnail;
    public final TextView durationBadge;
    public final TextView time;
    public final TextView letterAvatar;

    public VideoMessageViewHolder2(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.ivAvatar);
        userName = itemView.findViewById(R.id.tvUserName);
        letterAvatar = itemView.findViewById(R.id.tvLetterAvatar);
        thumbnail = itemView.findViewById(R.id.ivVideoThumbnail);
        durationBadge = itemView.findViewById(R.id.tvDurationBadge);
        time = itemView.findViewById(R.id.tvTime);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        View view = itemView;
        Context context = view.getContext();

        if (userName != null) {
            userName.setText(chatMessage.getUsername());
        }

        if (time != null) {
            time.setText(DateFormatter.formatRelativeDate(context, chatMessage.getCreatedAt()));
        }

        if (avatar != null) {
            String avatarUrl = chatMessage.getAvatarUrl();
            String username = chatMessage.getUsername();
            TextView letterAvatarView = this.letterAvatar;
            MessageUtils.setAvatar(avatar, letterAvatar, avatarUrl, username);
            MessageUtils.bindSenderProfile(view, avatar, letterAvatarView, chatMessage);
        }

        if (durationBadge != null) {
            durationBadge.setText(MessageUtils.formatDuration(chatMessage.getMediaDuration()));
        }

        String mediaUrl = chatMessage.getMediaUrl();
        // Without a thumbnail view or a non-empty media URL, no load starts, and a recycled row's
        // frame, tag and tap are cleared.
        if (thumbnail != null && mediaUrl != null && !mediaUrl.isEmpty()) {
            // The tag marks which URL the thumbnail currently belongs to
            thumbnail.setTag(mediaUrl);
            // The grey placeholder replaces the previous message's frame at once while the
            // background task runs.
            thumbnail.setImageResource(android.R.color.darker_gray);
            // The task gets the view itself, and a recycled row may show another message by the
            // time it runs; the tag set above records which URL the view currently stands for.
            AppExecutors.backgroundExecutor.execute(new BackgroundTask(0, mediaUrl, thumbnail));
            thumbnail.setOnClickListener(new VideoOpenClickListener(context, mediaUrl, chatMessage));
            thumbnail.setOnLongClickListener(new VideoLongClickListener(this));
        } else if (thumbnail != null) {
            // Clearing the tag means the view no longer stands for any URL.
            thumbnail.setTag(null);
            thumbnail.setImageResource(android.R.color.darker_gray);
            thumbnail.setOnClickListener(null);
        }
    }
}
