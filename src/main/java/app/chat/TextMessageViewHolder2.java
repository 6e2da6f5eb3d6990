/*
 * Binds a text chat message to its row: optional reply context, the emojified message, the
 * relative time and any reactions. Every view is looked up once and may be absent, so each step
 * runs only if its view exists. The deleted-message check comes last because it overrides the text
 * and opacity set earlier.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;

/**
 * ViewHolder for text messages, including optional reply context.
 */
public final class TextMessageViewHolder2 extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final TextView messageText;
    public final TextView timeText;
    public final TextView reactionsText;
    public final TextView replyAuthorText;
    public final TextView replyMessageText;

    public TextMessageViewHolder2(View itemView) {
        super(itemView);
        messageText      = itemView.findViewById(R.id.tvMessage);
        TextView time    = itemView.findViewById(R.id.tvTime);
        // A layout can name its time view either tvTime or tvTimestamp, and tvTimestamp is looked
        // up only when tvTime is missing.
        timeText         = time == null ? itemView.findViewById(R.id.tvTimestamp) : time;
        reactionsText    = itemView.findViewById(R.id.tvReactions);
        replyAuthorText  = itemView.findViewById(R.id.tvReplyAuthor);
        replyMessageText = itemView.findViewById(R.id.tvReplyMessage);
    }

    @Override
    public void bind(ChatMessage msg) {
        Context ctx = itemView.getContext();

        if (msg.isReply() && replyAuthorText != null && replyMessageText != null) {
            // A missing reply username falls back to the default username string. A missing
            // replied message, or one with null text, shows the deleted-message string.
            String replyAuthor   = msg.getReplyUsername() != null
                    ? msg.getReplyUsername()
                    : ctx.getString(R.string.default_username);
            String replyMsgText = msg.getRepliedMessage() != null && msg.getRepliedMessage().getMessage() != null
                    ? msg.getRepliedMessage().getMessage()
                    : ctx.getString(R.string.msg_deleted);
            replyAuthorText.setText(MessageUtils.emojify(replyAuthor));
            replyMessageText.setText(MessageUtils.emojify(replyMsgText));
        }

        if (messageText != null) {
            messageText.setText(MessageUtils.emojify(msg.getMessage()));
            // Full opacity is restored because a recycled row may still have the 0.5 alpha it got
            // for a deleted message.
            messageText.setAlpha(1f);
        }

        if (timeText != null) {
            timeText.setText(DateFormatter.formatRelativeDate(ctx, msg.getCreatedAt()));
        }

        if (reactionsText != null) {
            if (msg.getReactions() != null && !msg.getReactions().isEmpty()) {
                reactionsText.setText(MessageUtils.emojify(msg.getReactions()));
                reactionsText.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE also removes the space the reactions line would take
                // when there are none.
                reactionsText.setVisibility(View.GONE);
            }
        }

        // This runs after the normal text is set, so a deleted message's placeholder and dimmed
        // alpha replace it.
        if (msg.isDeleted() && messageText != null) {
            messageText.setText(ctx.getString(R.string.msg_deleted_placeholder));
            messageText.setAlpha(0.5f);
        }
    }
}
