/*
 * Opens the message actions of the owning PrivateChatActivity when a received image message is
 * long-pressed.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

public final class DirectMessageLongClickListener
        implements View.OnLongClickListener {

    public final MessageAdapter.ReceivedImageHolder holder;
    public final PrivateMessage message;

    public DirectMessageLongClickListener(
            MessageAdapter.ReceivedImageHolder holder,
            PrivateMessage message
    ) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {

        PrivateChatActivity activity =
                holder.chatActivity;

        if (activity != null) {
            activity.showMessageActions(message);
        }

        // Returns true even when there is no activity, so the long press is always consumed and no
        // click follows it.
        return true;
    }
}
