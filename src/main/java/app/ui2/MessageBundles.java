/*
 * Reads the ContactMessage stored under the "message" key with the typed getSerializable overload.
 */
package app.ui2;

import android.os.Bundle;

import com.talnodor.api.models.ContactMessage;

import java.io.Serializable;

public final class MessageBundles {
    public static Serializable getContactMessage(Bundle bundle) {
        return bundle.getSerializable("message", ContactMessage.class);
    }
}
