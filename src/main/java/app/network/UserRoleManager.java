/*
 * Keeps the current user id and chat role in one process-wide instance, read once from the private
 * preferences file user_role_prefs. A missing or unreadable saved role is replaced by the guest
 * role.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.talnodor.api.models.ChatRole;

public final class UserRoleManager {

    public static UserRoleManager instance;

    public volatile int userId = 0;
    public volatile ChatRole role = null;
    public final com.google.gson.Gson gson = new com.google.gson.Gson();

    public volatile SharedPreferences prefs = null;

    public static synchronized UserRoleManager getInstance() {
        if (instance == null) instance = new UserRoleManager();
        return instance;
    }

    public final void load(Context context) {
        // Only the first call loads; later calls, whatever the context, return at once and keep
        // the values already read.
        if (prefs != null) return;

        prefs = context.getApplicationContext()
                .getSharedPreferences("user_role_prefs", Context.MODE_PRIVATE);

        userId = prefs.getInt("current_user_id", 0);
        String json = prefs.getString("current_user_role_json", null);

        if (json != null) {
            try {
                this.role = gson.fromJson(json, ChatRole.class);
                if (this.role != null) {
                    // Any exception from this call, like one from parsing, falls to the catch
                    // below and applies the guest role.
                    this.role.getName();
                }
            } catch (Exception e) {
                Log.e("UserManager", "Erreur parsing rôle cache", e);
                applyGuestRole();
            }
        } else {
            applyGuestRole();
        }
    }

    public final void applyGuestRole() {
        this.role = new ChatRole(1, "auditeur", "Auditeur", 1);
    }
}
