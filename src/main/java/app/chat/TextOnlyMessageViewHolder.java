/*
 * Binds a message row that carries no sender details, setting only the emojified text and the
 * relative creation time. Both views are optional: each is found once in the constructor and
 * skipped in bind when the layout lacks it.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.core2.DateFormatter;

/**
 * ViewHolder for text-only messages (no user info)
 */

public final class TextOnlyMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final TextView message;
    public final TextView time;

    public TextOnlyMessageViewHolder(View itemView) {
        super(itemView);
        message = itemView.findViewById(R.id.tvMessage);
        time = itemView.findViewById(R.id.tvTime);
    }

    @Override
    public final void bind(ChatMessage chatMessage) {
        if (message != null) {
            CharSequence emojifiedMessage = MessageUtils.emojify(chatMessage.getMessage());
            message.setText(emojifiedMessage);
        }

        if (time != null) {
            time.setText(DateFormatter.formatRelativeDate(itemView.getContext(), chatMessage.getCreatedAt()));
        }
    }
}
