/*
 * Runs one of two UI actions on the given MainActivity, chosen by index. Index 0 brings up the
 * main UI. Every other value logs an error, sets the live state to true and shows the login prompt
 * over the activity's content view.
 */
package app.ui3;

import android.util.Log;

import com.talnodor.slyradiotv.MainActivity;

import app.core2.LoginPromptHelper;
import okhttp3.OkHttpClient;

public final class ActionRunnable implements Runnable {
    public final int index;
    public final MainActivity activity;

    public ActionRunnable(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                activity.showMainUi();
                return;

            default: {
                OkHttpClient client = MainActivity.httpClient;
                Log.e("DEBUG_DELETE", "Impossible de récupérer un ID valide.");
                activity.setLiveState(true);
                LoginPromptHelper.showLoginPrompt(activity.findViewById(android.R.id.content));
            }
        }
    }
}
