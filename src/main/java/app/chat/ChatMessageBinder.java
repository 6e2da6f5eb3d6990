/*
 * Common contract for chat view holders that fill their views from one ChatMessage.
 */
package app.chat;

import com.talnodor.api.models.ChatMessage;

public interface ChatMessageBinder {
    void bind(ChatMessage message);
}
