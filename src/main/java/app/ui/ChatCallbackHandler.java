/*
 * Holds a tag and a target and serves two callbacks. With a RequestViewHolder target, it loads an
 * avatar only if the row still carries the same tag. With a ChatFragment target, it sends the tag
 * text as a message, tracking each mention and adding a reply id when there is one.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import app.tracking.Tracker;
import app.ui2.ChatFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatCallbackHandler implements PhotoAdapter.OnPhotoClickListener, ChatFragment.IdCallback {

    public final Object tag;

    public final Object target;

    public ChatCallbackHandler(Object tag, Object target) {
        this.tag = tag;

        this.target = target;
    }

    /**
     * The tag check skips stale loads into a recycled row whose cover now carries another tag, and
     * a null or empty URL leaves the image as it is.
     */
    public void setAvatarIfTagMatches(String photoUrl) {
        String tag = (String) this.tag;
        RequestAdapter.RequestViewHolder holder = (RequestAdapter.RequestViewHolder) this.target;
        ShapeableImageView coverImage = holder.coverImage;
        if (tag.equals(coverImage.getTag()) && photoUrl != null && !photoUrl.isEmpty()) {
            Glide.with(holder.itemView.getContext())
                    .load(photoUrl)
                    .into(coverImage);
        }
    }

    @Override
    public void accept2(String userId) {
        ChatFragment chatFragment = (ChatFragment) this.target;

        String message = (String) this.tag;

        // Throws NullPointerException here if the target is null, before anything is tracked or
        // sent.
        chatFragment.getClass();

        // Each @word is tracked once per occurrence, so "hi @ana and @bo" sends two events, one
        // for ana and one for bo.
        if (message.contains("@")) {
            Matcher matcher = Pattern.compile("@(\\w+)").matcher(message);

            while (matcher.find()) {
                Tracker.track("chat_user_tagged", matcher.group(1));
            }
        }

        // Réponse à un message si une cible valide est sélectionnée
        if (chatFragment.replyTarget != null && chatFragment.replyTarget.getId() > 0) {
            chatFragment.sendMessage(userId, message, false, chatFragment.replyTarget.getId());
        } else {
            // With no reply target, or a target whose id is zero or less, the message is sent with
            // a null reply id.
            chatFragment.sendMessage(userId, message, false, null);
        }
    }

    /**
     * Takes the target first and the tag second, the reverse order of the other constructor.
     */
    public ChatCallbackHandler(Object o, String s) {
        this.target = o;
        this.tag = s;
    }
}
