/*
 * Receives the current user's chat role from the server and stores it in the shared
 * UserRoleManager, both in memory and as JSON in preferences. Replies that arrive after the chat
 * fragment's lifecycle flag is cleared, or after it is detached, are ignored.
 */
package app.ui2;

import com.talnodor.api.models.ChatRole;
import com.talnodor.api.response.UserRoleResponse;

import app.network.UserRoleManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callback pour charger et mettre à jour le rôle de l'utilisateur.
 */
public final class UserRoleCallback implements retrofit2.Callback<UserRoleResponse> {
    public final ChatFragment fragment;

    public UserRoleCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(retrofit2.Call<UserRoleResponse> call, retrofit2.Response<UserRoleResponse> result) {
        if (!((AtomicBoolean) fragment.lifecycleFlag.payload).get() || !fragment.isAdded()) {
            return;
        }

        // All four checks must pass, so any failed or empty reply leaves the role held before
        // unchanged.
        if (result.isSuccessful() && result.body() != null && result.body().isSuccess() && result.body().getData() != null) {
            // The server's id, name and level fill ChatRole, with the name used for two of its
            // four constructor arguments.
            UserRoleResponse.RoleData roleData = result.body().getData();

            // Création explicite de ChatRole depuis les données serveur
            ChatRole role = new ChatRole(
                    roleData.getChatRoleId(),
                    roleData.getChatRoleName(),
                    roleData.getChatRoleName(),
                    roleData.getChatRoleLevel()
            );

            UserRoleManager roleManager = UserRoleManager.getInstance();
            // The in-memory role is replaced first, so it is updated even when no preferences are
            // available.
            roleManager.role = role;
            // When prefs is null the role is kept only in memory and is not written under
            // current_user_role_json.
            if (roleManager.prefs != null) {
                roleManager.prefs.edit().putString("current_user_role_json", roleManager.gson.toJson(role)).apply();
            }
            role.getName();
        }
    }

    @Override
    public final void onFailure(retrofit2.Call<UserRoleResponse> call, Throwable t) {
        if (!((AtomicBoolean) fragment.lifecycleFlag.payload).get()) {
            return;
        }
    }
}
