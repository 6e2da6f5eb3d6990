/*
 * Binds an image message row with sender name, relative time, avatar and the message image. Glide
 * loads the image from the media URL, fits it to the view, shows a grey placeholder and caches
 * both source and transformed data on disk. A tap opens the image through a
 * ContentActionClickListener of kind 2, and a long press is forwarded to the row. Each view is
 * null-checked, so layouts that lack one are skipped for that step.
 */
package app.chat;

import app.ui.ContentActionClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;

/**
 * ViewHolder for image messages
 * Uses ShapeableImageView for the avatar
 */

public final class ImageMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final ShapeableImageView avatar;
    public final TextView userName;
    public final ImageView messageImage;
    public final TextView time;
    public final TextView letterAvatar;

    public ImageMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.ivAvatar);
        userName = itemView.findViewById(R.id.tvUserName);
        letterAvatar = itemView.findViewById(R.id.tvLetterAvatar);
        messageImage = itemView.findViewById(R.id.ivMessageImage);
        time = itemView.findViewById(R.id.tvTime);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        if (userName != null) {
            userName.setText(chatMessage.getUsername());
        }

        View view = itemView;
        if (time != null) {
            time.setText(DateFormatter.formatRelativeDate(view.getContext(), chatMessage.getCreatedAt()));
        }

        if (avatar != null) {
            String avatarUrl = chatMessage.getAvatarUrl();
            String username = chatMessage.getUsername();
            TextView letterAvatarView = this.letterAvatar;
            MessageUtils.setAvatar(avatar, letterAvatar, avatarUrl, username);
            MessageUtils.bindSenderProfile(view, avatar, letterAvatarView, chatMessage);
        }

        String mediaUrl = chatMessage.getMediaUrl();
        // For a null or empty media URL nothing is loaded, and a recycled row's image and tap
        // listener are cleared.
        if (messageImage != null && mediaUrl != null && !mediaUrl.isEmpty()) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(messageImage.getContext())
                    .load(mediaUrl).fitCenter()).diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(android.R.color.darker_gray)).into(messageImage);
            // Listeners are set again on each bind with the current URL, so a recycled row never
            // opens the image of the message it showed before.
            messageImage.setOnClickListener(new ContentActionClickListener(2, this, mediaUrl));
            messageImage.setOnLongClickListener(new ImageLongClickListener(this));
        } else if (messageImage != null) {
            // Clearing the Glide request first cancels an earlier load for a recycled row, so it
            // cannot land in this view after the view has been reset.
            Glide.with(messageImage.getContext()).clear(messageImage);
            messageImage.setImageDrawable(null);
            messageImage.setOnClickListener(null);
        }
    }
}
