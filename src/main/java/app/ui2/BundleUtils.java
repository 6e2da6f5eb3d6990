/*
 * Reads the AgendaEvent serialized under the key "event"; this typed getSerializable overload
 * needs API 33.
 */
package app.ui2;

import android.os.Bundle;

import com.talnodor.api.models.AgendaEvent;

import java.io.Serializable;

public final class BundleUtils {
    public static Serializable getEvent(Bundle bundle) {
        return bundle.getSerializable("event", AgendaEvent.class);
    }
}
