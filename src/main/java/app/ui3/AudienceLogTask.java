package app.ui3;

import android.util.Log;

// Logs that the audience event cannot be sent without an identified user.
public final class AudienceLogTask implements Runnable {
    @Override
    public final void run() {
        // This only logs. It sends nothing and changes no state.
        Log.e("AUDIENCE_DEBUG", "Impossible d'envoyer le log : utilisateur non identifié");
    }
}
