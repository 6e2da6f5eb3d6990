/*
 * Opens and empties a private SharedPreferences file of browser sign-in session data, one file per
 * Firebase app name. clearAll removes each key that getAll reports in a single batched edit.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class BrowserSignInSessionStore {
   public static final BrowserSignInSessionStore instance = new BrowserSignInSessionStore();

   public static SharedPreferences getSessionPreferences(Context context, String firebaseAppName) {
      return context.getSharedPreferences("com.google.firebase.auth.internal.browserSignInSessionStore." + firebaseAppName, 0);
   }

   public static void clearAll(SharedPreferences preferences) {
      SharedPreferences.Editor editor = preferences.edit();
      // The keys come from getAll, and the removals are queued on one editor, so nothing changes
      // until apply writes them all asynchronously.
      Set keys = preferences.getAll().keySet();
      for (Object key : keys) {
         editor.remove((String) key);
      }
      editor.apply();
   }
}
