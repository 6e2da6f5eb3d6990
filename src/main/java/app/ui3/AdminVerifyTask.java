/*
 * Background task whose mode 0 logs an error saying the user's identity could not be validated for
 * Expert mode; every other mode does nothing.
 */
package app.ui3;

import android.util.Log;

public final class AdminVerifyTask implements Runnable {
    public final int mode;

    public AdminVerifyTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Log.e("DEBUG_ADMIN", "Impossible de valider l'identité de l'utilisateur pour le mode Expert.");
                return;
            default:
                return;
        }
    }
}
