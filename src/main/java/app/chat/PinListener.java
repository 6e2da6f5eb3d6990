package app.chat;

import com.talnodor.api.models.ChatMessage;

/**
 * Told by the pin confirmation sheet when the user confirms: pin is true to pin the message and
 * false to unpin it.
 */
public interface PinListener {
    void onPinConfirmed(ChatMessage message, boolean pin);
}
