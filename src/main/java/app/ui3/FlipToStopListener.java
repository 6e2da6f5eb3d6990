/*
 * Pauses playback when a sensor reading shows the device turned over, but only while the activity
 * reports playing and the user has enabled the flip option. The pause goes to the player service
 * as an intent, then the local playing flag and the listening session are closed.
 */
package app.ui3;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.core2.SessionTracker;

import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;

/**
 * Met la lecture en pause lorsque l'appareil est retourné écran vers le bas
 * (option « player_flip_to_stop »).
 */
public final class FlipToStopListener implements SensorEventListener {
    public final MainActivity activity;
    public FlipToStopListener(MainActivity activity) { this.activity = activity; }
    @Override
    public void onSensorChanged(SensorEvent event) {
        // A third reading below -9.0 counts as face down; the preference is read only after both
        // cheaper checks pass.
        if (event.values[2] < -9.0f && activity.isPlaying) {
            if (androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                    "player_flip_to_stop", false)) {
                Intent i = new Intent(activity, PlayerService.class);
                i.setAction("com.talnodor.action.PAUSE");
                activity.startService(i);
                // Clearing the flag stops further pause intents while the device stays face down.
                activity.isPlaying = false;
                SessionTracker.endSession(activity.getApplicationContext());
            }
        }
    }
    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
