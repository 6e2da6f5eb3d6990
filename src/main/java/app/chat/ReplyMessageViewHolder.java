/*
 * Binds a reply message row: the sender name marked by block status, the quoted author and text,
 * the message body, the time, an avatar with a coloured letter fallback, and reactions. Block
 * status comes from the shared UserBlockCache, looked up by user id several times in one bind. A
 * banned sender gets a suffix on the name and a disabled, half-faded placeholder instead of the
 * text. A blocked but not banned sender gets a lock prefix and a 0.6 alpha body. The avatar is
 * built inline, and the deleted check runs last, so its placeholder overrides earlier text.
 */
package app.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.UserBlockStatus;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;
import app.core2.ImageLoader;
import app.network.UserBlockCache;
import app.player.PlayerPrefsAdapter;

/**
 * ViewHolder for reply messages
 * Shows message with context of replied message
 */

public final class ReplyMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final ShapeableImageView avatar;
    public final TextView userName;
    public final TextView message;
    public final TextView time;
    public final TextView letterAvatar;
    public final TextView reactions;
    public final TextView replyAuthor;
    public final TextView replyMessage;

    /**
     * Constructor for reply message view holder
     */

    public ReplyMessageViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.ivAvatar);
        userName = itemView.findViewById(R.id.tvUserName);
        message = itemView.findViewById(R.id.tvMessage);
        TextView timeView = itemView.findViewById(R.id.tvTime);
        // Layouts may name the timestamp view either tvTime or tvTimestamp, and the first one
        // found is used.
        time = timeView == null ? (TextView) itemView.findViewById(R.id.tvTimestamp) : timeView;
        letterAvatar = itemView.findViewById(R.id.tvLetterAvatar);
        reactions = itemView.findViewById(R.id.tvReactions);
        replyAuthor = itemView.findViewById(R.id.tvReplyAuthor);
        replyMessage = itemView.findViewById(R.id.tvReplyMessage);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        UserBlockCache blockCache = UserBlockCache.getInstance();
        View view = itemView;
        Context context = view.getContext();

        String usernameDisplay = chatMessage.getUsername();
        UserBlockStatus blockStatus = blockCache.getBlockStatus(chatMessage.getUserId());
        // Banned takes precedence, so the blocked prefix is tried only when the sender is not
        // banned.
        if (blockStatus != null && blockStatus.isBanned()) {
            usernameDisplay = PlayerPrefsAdapter.concat3("\uD83D\uDEAB ", usernameDisplay, " ").append(context.getString(R.string.user_banned_suffix)).toString();
        } else {
            UserBlockStatus blockStatus2 = blockCache.getBlockStatus(chatMessage.getUserId());
            if (blockStatus2 != null && blockStatus2.isCurrentlyBlocked() && !blockStatus2.isBanned()) {
                usernameDisplay = "\uD83D\uDD12 " + usernameDisplay;
            }
        }

        if (userName != null) {
            userName.setText(usernameDisplay);
        }

        // The quote is filled only for messages flagged as replies. A null reply username falls
        // back to the default name, and a missing quoted message or text shows the deleted-message
        // string.
        if (chatMessage.isReply() && replyAuthor != null && replyMessage != null) {
            String replyUsername = chatMessage.getReplyUsername() != null ? chatMessage.getReplyUsername() : context.getString(R.string.default_username);
            String replyText = (chatMessage.getRepliedMessage() == null || chatMessage.getRepliedMessage().getMessage() == null) ? context.getString(R.string.msg_deleted) : chatMessage.getRepliedMessage().getMessage();
            replyAuthor.setText(MessageUtils.emojify(replyUsername));
            replyMessage.setText(MessageUtils.emojify(replyText));
        }

        if (message != null) {
            UserBlockStatus blockStatus3 = blockCache.getBlockStatus(chatMessage.getUserId());
            if (blockStatus3 != null && blockStatus3.isBanned()) {
                message.setText(context.getString(R.string.user_banned_placeholder));
                message.setAlpha(0.5f);
                message.setEnabled(false);
            } else {
                // Re-enabled, and given an explicit alpha in both branches below, so a recycled
                // row that showed a banned sender is restored.
                message.setEnabled(true);
                UserBlockStatus blockStatus4 = blockCache.getBlockStatus(chatMessage.getUserId());
                if (blockStatus4 != null && blockStatus4.isCurrentlyBlocked() && !blockStatus4.isBanned()) {
                    message.setText(MessageUtils.emojify(chatMessage.getMessage()));
                    message.setAlpha(0.6f);
                } else {
                    message.setText(MessageUtils.emojify(chatMessage.getMessage()));
                    message.setAlpha(1.0f);
                }
            }
        }

        if (time != null) {
            time.setText(DateFormatter.formatRelativeDate(context, chatMessage.getCreatedAt()));
        }

        if (avatar != null) {
            String avatarUrl = chatMessage.getAvatarUrl();
            String username = chatMessage.getUsername();
            TextView letterAvatarView = this.letterAvatar;
            int[] iArr = MessageUtils.AVATAR_COLORS;
            Context contextAvatar = avatar.getContext();
            String anonymous = contextAvatar.getString(R.string.anonymous);
            if (username != null) {
                anonymous = username;
            }
            // The initial is the upper-cased first character of the username, or of the localised
            // anonymous string when the username is null; an empty name shows a question mark.
            String initial = !anonymous.isEmpty() ? anonymous.substring(0, 1).toUpperCase() : "?";
            if (letterAvatarView != null) {
                letterAvatarView.setVisibility(0);
                letterAvatarView.setText(initial);
                // The colour is applied only when the letter view's background is a
                // GradientDrawable. The index is the name's hash modulo 6 made non-negative, so it
                // lies in 0 to 5; for example, a hash of -13 gives -13 % 6 = -1, which becomes
                // index 1.
                Drawable bg = letterAvatarView.getBackground();
                if (bg instanceof GradientDrawable) {
                    ((GradientDrawable) bg).setColor(MessageUtils.AVATAR_COLORS[Math.abs(anonymous.hashCode() % 6)]);
                }
            }
            if (avatarUrl != null && !avatarUrl.trim().isEmpty()) {
                avatar.setVisibility(View.VISIBLE);
                String trimmedUrl = avatarUrl.trim();
                // SVG avatars are decoded into a PictureDrawable with only source data cached and
                // no crop, while other images get a circle crop and full caching. Each request
                // gets a listener that holds both the avatar and the letter view.
                if (ImageLoader.isSvgUrl(trimmedUrl)) {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(avatar.getContext())
                            .as(PictureDrawable.class).load(trimmedUrl).diskCacheStrategy(DiskCacheStrategy.DATA)).placeholder(android.R.color.transparent))
                            .listener(new PictureLoadCallback(this.avatar, this.letterAvatar)).into(this.avatar);
                } else {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(avatar.getContext())
                            .load(trimmedUrl).circleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(android.R.color.transparent))
                            .listener(new DrawableLoadCallback(this.avatar, this.letterAvatar)).into(this.avatar);
                }
            } else {
                // Without a usable URL, any pending load is cancelled and the avatar is hidden,
                // leaving the letter view that was made visible above.
                Glide.with(avatar.getContext()).clear(avatar);
                avatar.setVisibility(8);
            }
            MessageUtils.bindSenderProfile(view, avatar, letterAvatarView, chatMessage);
        }

        if (reactions != null) {
            // Reactions show only when the string is non-null and non-empty, and are hidden
            // otherwise so a reused row drops the old ones.
            if (chatMessage.getReactions() != null && !chatMessage.getReactions().isEmpty()) {
                reactions.setText(MessageUtils.emojify(chatMessage.getReactions()));
                reactions.setVisibility(View.VISIBLE);
            } else {
                reactions.setVisibility(8);
            }
        }

        // Runs after the block handling, so a deleted message shows its placeholder at half alpha
        // even for a banned sender, and the enabled state set above is kept.
        if (chatMessage.isDeleted()) {
            if (message != null) {
                message.setText(context.getString(R.string.msg_deleted_placeholder));
                message.setAlpha(0.5f);
            }
        }
    }
}
