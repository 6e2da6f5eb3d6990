/*
 * Opens the channel message actions sheet for one chat message when its row is long-pressed, using
 * the fragment held by the adapter's presenter.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.ChatMessage;

import app.ui2.CallbackDispatcher3;
import app.ui2.ChannelMessageActionsSheet;
import app.ui2.ChatFragment;
import app.ui2.ResponseCallback;

public final class ChatMessageLongClickListener2 implements View.OnLongClickListener {
    public final ChatMessageAdapter holder;
    public final ChatMessage message;

    public ChatMessageLongClickListener2(ChatMessageAdapter holder, ChatMessage message) {
        this.holder = holder;
        this.message = message;
    }

    /**
     * The sheet opens only when a presenter exists, the fragment is added and not being removed. The long press
     * is always consumed.
     */
    @Override public boolean onLongClick(View v) {
        CallbackDispatcher3 owner = holder.presenter;
        if (owner != null) {
            // The presenter's target is cast to ChatFragment, so a different target type throws
            // here.
            ChatFragment fragment = (ChatFragment) owner.target;
            if (fragment.isAdded() && !fragment.isRemoving()) {
                ChannelMessageActionsSheet sheet = new ChannelMessageActionsSheet();
                sheet.message = message;
                sheet.listener = new ResponseCallback(fragment, 2);
                // The sheet is shown with the fragment's child fragment manager, which ties it to
                // that fragment's lifecycle.
                sheet.show(fragment.getChildFragmentManager(), "channel_message_actions");
            }
        }
        return true;
    }
}
