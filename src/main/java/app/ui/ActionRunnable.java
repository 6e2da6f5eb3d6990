package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavDirections;

import com.google.android.material.snackbar.Snackbar;

import app.tracking.Tracker;
import app.util.AppUtils;

import com.talnodor.api.models.News;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.HashMap;

/**
 * Tâche différée : clic sur une actualité (mode 0), état du renforcement des basses après son
 * basculement (mode 2), nouvel essai d'une navigation qui a échoué depuis un fragment (mode 3) ou
 * partage d'un titre (autres modes).
 */
public final class ActionRunnable implements Runnable {

    public final int mode;

    public final Object firstArg;

    public final Object secondArg;

    public final Object thirdArg;

    /**
     * Here the mode is the last argument, after the three objects.
     */
    public ActionRunnable(Object o, Object o2, Object o3, int n) {
        this.mode = n;

        this.firstArg = o;

        this.secondArg = o2;

        this.thirdArg = o3;
    }

    /**
     * A navigation to retry, handed to BaseActivity.showNavigationError: mode 3 navigates from the
     * fragment target's view.
     */
    public ActionRunnable(int mode, Object target, Object directions) {
        this(target, directions, null, mode);
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((NewsAdapter) this.firstArg).handleItemClick((View) this.secondArg, (News) this.thirdArg);
                return;
            case 2:
                // Bass boost was just toggled by PlayerService: its new state is read back from the
                // stored preference and confirmed, as the player settings sheet words it.
                MainActivity activity = (MainActivity) this.firstArg;
                boolean bassOn = activity.getApplicationContext().getSharedPreferences("UserPreferences", 0).getBoolean("bass_boost_enabled", false);
                Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.player_more_bass) + ", " + activity.getString(bassOn ? R.string.player_state_on : R.string.player_state_off), Snackbar.LENGTH_SHORT).show();
                return;
            case 3:
                AppUtils.navigateSafely(((Fragment) this.firstArg).requireView(), (NavDirections) this.secondArg);
                return;
            default:
                // Ouvre le sélecteur de partage et trace le résultat
                final String text = (String) this.firstArg;
                final HashMap<String, Object> hashMap = (HashMap<String, Object>) this.secondArg;
                final MainActivity mainActivity = (MainActivity) this.thirdArg;
                try {
                    final Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT", text);
                    // The launch event is tracked before startActivity and the shown event after
                    // it, so a launch with no matching shown event marks a failed start.
                    Tracker.track("share_intent_launch", null, hashMap);
                    mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(R.string.share_song)));
                    Tracker.track("share_intent_shown", null, hashMap);
                } catch (Exception ex) {
                    Log.e("SHARE", "Erreur d'ouverture du partage", (Throwable) ex);
                    // The error keys go into a copy, so the caller's map stays unchanged.
                    final HashMap<String, Object> hashMap2 = new HashMap<>(hashMap);
                    hashMap2.put("error", ex.getClass().getSimpleName());
                    // A null exception message is tracked as the text "null".
                    hashMap2.put("message", String.valueOf(ex.getMessage()));
                    Tracker.track("share_intent_failed", null, hashMap2);
                }
        }
    }
}
