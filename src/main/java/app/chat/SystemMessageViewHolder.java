/*
 * Binds a system notice row, showing only the message text in a single label when the layout has
 * it.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

public final class SystemMessageViewHolder extends RecyclerView.ViewHolder implements ChatMessageBinder {
    public final TextView systemText;

    public SystemMessageViewHolder(View itemView) {
        super(itemView);
        systemText = itemView.findViewById(R.id.tvSystemMessage);
    }

    @Override
    public void bind(ChatMessage msg) {
        // Only the message body is used; sender, time and avatar are ignored for this row type.
        if (systemText != null) systemText.setText(msg.getMessage());
    }
}
