package app.auth;

import com.google.android.gms.tasks.Task;

/**
 * Contrat minimal pour la gestion du token.
 */
public interface TokenProvider {
    /**
     * Implementations expose the token both as a task to wait on and as a direct getter.
     */
    Task<String> fetchTokenTask();
    void refreshToken();
    String getToken();
    void clearToken();
}
