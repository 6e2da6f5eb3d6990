package app.actions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.TwitchActivity;
import com.talnodor.slywebradio.R;

import java.util.Locale;

import app.ui3.StatusCheckCallback;
import app.ui3.YouTubeTvActivity;

/**
 * UI-thread step of the live TV check (kind 5): payload is the text of islivetv.txt. A text that
 * says the TV is off ("", "0", "false", "off", "no") only tells the user. Otherwise the live
 * screen opens: the platform the text names (youtube / twitch), else YouTube when a YouTube live
 * URL is configured, else Twitch. Both screens stop the radio while they play.
 */
public final class FragmentAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public FragmentAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        MainActivity activity = ((StatusCheckCallback) target).activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        String status = payload == null ? "" : ((String) payload).trim().toLowerCase(Locale.ROOT);
        if (status.isEmpty() || status.equals("0") || status.equals("false") || status.equals("off") || status.equals("no")) {
            Toast.makeText(activity, R.string.live_tv_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        boolean youtube = status.contains("youtube")
                || (!status.contains("twitch") && !prefs.getString("youtube_url_tv", "").isEmpty());
        activity.startActivity(new Intent(activity, youtube ? YouTubeTvActivity.class : TwitchActivity.class));
    }
}
