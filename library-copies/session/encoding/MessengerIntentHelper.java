/*
 * Returns the intent's "ClientCallbackMessenger" extra as a Messenger, or null when it is absent.
 */
package session.encoding;

import android.content.Intent;
import android.os.Messenger;

public final class MessengerIntentHelper {
    public static Object getClientCallbackMessenger(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }
}
