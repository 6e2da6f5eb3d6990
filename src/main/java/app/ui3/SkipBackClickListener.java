/*
 * Click handler for two main-screen buttons chosen by the action code. Code 0 asks the player
 * service to skip backward; any other code checks the live TV status.
 */
package app.ui3;

import android.content.Intent;
import android.view.View;

import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;

import okhttp3.OkHttpClient;

public final class SkipBackClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public SkipBackClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                OkHttpClient httpClient = MainActivity.httpClient;
                activity.getClass();
                // The command travels as an intent with the action action_skip_backward through
                // startService. The service therefore receives it as a start command, not as a
                // direct method call.
                activity.startService(new Intent(activity, PlayerService.class).setAction("action_skip_backward"));
                break;
            default:
                OkHttpClient httpClient2 = MainActivity.httpClient;
                activity.checkLiveTvStatus();
                break;
        }
    }
}
