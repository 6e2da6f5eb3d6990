/*
 * Click handler for two main-screen actions chosen by the action code. Code 0 resets the playback
 * state; any other code toggles the like on the current song.
 */
package app.ui3;

import android.view.View;

import com.talnodor.slyradiotv.MainActivity;

import okhttp3.OkHttpClient;

public final class MainActionClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActionClickListener(MainActivity activity, int action) {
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
                activity.resetPlaybackState();
                break;
            default:
                OkHttpClient httpClient2 = MainActivity.httpClient;
                // The like is toggled only when requireLogin returns true. Otherwise this click
                // does nothing.
                if (activity.requireLogin()) {
                    activity.toggleLikeSong();
                    break;
                }
                break;
        }
    }
}
