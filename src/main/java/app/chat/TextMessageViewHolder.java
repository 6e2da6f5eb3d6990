/*
 * Binds a standard text message row with an emojified body, relative time, sender name and avatar.
 * Views are looked up once and null-checked, so a layout may omit any of them.
 * MessageUtils.setAvatar fills the avatar from the URL and username, and
 * MessageUtils.bindSenderProfile is then applied to the row, the avatar and the letter view.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;

/**
 * ViewHolder for regular text messages
 * Uses ShapeableImageView for avatars
 */
public final class TextMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    
    public final ShapeableImageView avatar;
    public final TextView userName;
    public final TextView message;
    public final TextView time;
    public final TextView letterAvatar;

    public TextMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.ivAvatar);
        userName = itemView.findViewById(R.id.tvUserName);
        message = itemView.findViewById(R.id.tvMessage);
        time = itemView.findViewById(R.id.tvTime);
        letterAvatar = itemView.findViewById(R.id.tvLetterAvatar);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        if (message != null) {
            CharSequence emojifiedMessage = MessageUtils.emojify(chatMessage.getMessage());
            message.setText(emojifiedMessage);
        }

        View view = this.itemView;
        if (time != null) {
            time.setText(DateFormatter.formatRelativeDate(view.getContext(), chatMessage.getCreatedAt()));
        }

        if (userName != null) {
            String username = chatMessage.getUsername();
            // A null or an empty username falls back to the localised default name, but the avatar
            // below still receives the raw username.
            if (username == null || username.isEmpty()) {
                userName.setText(view.getContext().getString(R.string.default_username));
            } else {
                userName.setText(username);
            }
        }

        if (avatar != null) {
            String avatarUrl = chatMessage.getAvatarUrl();
            String username = chatMessage.getUsername();
            TextView letterAvatarView = this.letterAvatar;
            MessageUtils.setAvatar(avatar, letterAvatar, avatarUrl, username);
            MessageUtils.bindSenderProfile(view, avatar, letterAvatarView, chatMessage);
        }
    }
}
