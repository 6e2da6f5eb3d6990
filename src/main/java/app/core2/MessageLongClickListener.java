package app.core2;

import android.view.View;

import app.ui.Marker;

import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final Marker host;
    public final PrivateMessage message;

    public MessageLongClickListener(Marker marker, PrivateMessage message) {
        this.host = marker;
        this.message = message;
    }

    /**
     * host must be a PrivateChatActivity, or the cast throws ClassCastException. Returning true
     * consumes the long press.
     */
    @Override
    public final boolean onLongClick(View view) {
        PrivateMessage msg = message;
        ((PrivateChatActivity) host).showMessageActions(msg);
        return true;
    }
}
