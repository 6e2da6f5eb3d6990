/*
 * Retrofit callback whose kind picks the target: kind 1 handles an audio upload answer for
 * AddPodcastFragment, and any other kind fills FragmentLegal's legal texts. Both paths touch the
 * UI only while the target's alive flag is set and it is still added. scheduleSleep is a separate
 * helper that needs a MainActivity target and sets the sleep alarm.
 */
package app.core;

import app.ui.MiscUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talnodor.api.models.LegalData;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentLegal;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SleepReceiver;
import com.talnodor.slywebradio.R;

import app.tracking.Tracker;
import app.ui2.AddPodcastFragment;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;

public final class CallbackHandler implements Callback {
   /**
    * Fixed at construction. The target must be of the type this kind casts to, or the callbacks
    * throw ClassCastException.
    */
   public final int kind;
   public Object target;

   public CallbackHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   // Sets the sleep alarm, saves its time and tells the user when it will fire
   public void scheduleSleep(long targetMillis) {
      MainActivity context = (MainActivity) this.target;
      AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
      // Cleared before the null check, so the flag is reset even when no alarm service exists and
      // nothing is scheduled.
      context.isLoadingStations = false;
      if (alarmManager == null) {
         return;
      }
      Intent intent = new Intent(context, SleepReceiver.class);
      // Request code 0 and the same intent make each call reuse one PendingIntent. The flags are
      // FLAG_UPDATE_CURRENT plus FLAG_IMMUTABLE, 0x08000000 | 0x04000000.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 201326592);
      AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(targetMillis, pendingIntent);
      alarmManager.setAlarmClock(info, pendingIntent);
      // Saved under sleep_target_millis in prefs_sleep before refreshSleepTimer runs.
      context.getSharedPreferences("prefs_sleep", 0).edit().putLong("sleep_target_millis", targetMillis).apply();
      context.refreshSleepTimer();

      // -1 is Snackbar.LENGTH_SHORT here. The duration is later set to 0, LENGTH_LONG, once the
      // message is known.
      Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), context.getString(R.string.sleep_timer_set), -1);
      snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.dark_blue));
      ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(-1);
      long delayMillis = targetMillis - System.currentTimeMillis();
      // Integer division drops partial minutes, and the delay is measured from now: 5,399,999 ms
      // left gives 89 minutes.
      long totalMinutes = delayMillis / 60000L;
      Tracker.track("sleep_timer_start", totalMinutes + " min",
              Tracker.mapOf("duration_minutes", totalMinutes, "source", "player_settings"));
      // 89 minutes gives hours 1 and minutes 29, which uses the hours format. 45 minutes gives
      // hours 0, which uses the minutes-only format.
      long hours = totalMinutes / 60L;
      long minutes = totalMinutes % 60L;
      String message;

      message = hours > 0L
         ? context.getString(R.string.sleep_scheduled_hours_format, hours, minutes)
         : context.getString(R.string.sleep_scheduled_minutes_format, minutes);
      snackbar.setText(message);
      snackbar.setDuration(0);
      snackbar.show();
   }

   @Override
   public void onResponse(Call call, retrofit2.Response response) {
      switch (this.kind) {
         case 1:
            AddPodcastFragment podcastFragment = (AddPodcastFragment) this.target;
            // Late responses are dropped unless the alive flag and isAdded() both hold, so no views are
            // touched then.
            if (((AtomicBoolean) podcastFragment.helper.payload).get() && podcastFragment.isAdded()) {
               Response httpResponse = response.raw();
               BasicResponse body = (BasicResponse) response.body();
               // All four checks must hold. The data is then read as a Map, and its file_url
               // string is kept as draftCategory.
               if (httpResponse.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                  podcastFragment.draftCategory = (String) ((Map) body.getData()).get("file_url");
                  podcastFragment.audioUrlInput.setText(podcastFragment.getString(R.string.audio_selected));
               } else {
                  // Clearing the field drops any earlier selection text, and a short error
                  // snackbar follows.
                  podcastFragment.audioUrlInput.setText("");
                  View v = podcastFragment.requireView();
                  MiscUtils.showSnackbar(R.string.error_upload_failed, -1, v, v);
               }
            }
            break;
         default:
            FragmentLegal fragment = (FragmentLegal) this.target;
            if (((AtomicBoolean) fragment.lifeState.payload).get() && fragment.isAdded()) {
               Response rawResponse = response.raw();
               // A successful answer with null data changes nothing. Only an HTTP failure or a
               // null body shows the long error snackbar, and only if the view exists.
               if (rawResponse.isSuccessful() && response.body() != null) {
                  LegalData data = (LegalData) ((BasicResponse) response.body()).getData();
                  if (data != null) {
                     FragmentLegal.setHtmlText(fragment, fragment.editorText, data.getLegalEditor());
                     FragmentLegal.setHtmlText(fragment, fragment.addressText, data.getLegalAddress());
                     FragmentLegal.setHtmlText(fragment, fragment.staffText, data.getLegalStaff());
                     FragmentLegal.setHtmlText(fragment, fragment.hostText, data.getLegalHost());
                  }
               } else if (fragment.getView() != null) {
                  View v = fragment.getView();
                  MiscUtils.showSnackbar(R.string.erreur_de_chargement, 0, v, v);
               }
            }
      }
   }

   @Override
   public void onFailure(Call call, Throwable throwable) {
      switch (this.kind) {
         case 1:
            AddPodcastFragment podcastFragment = (AddPodcastFragment) this.target;
            // Same guard as in onResponse, and a network failure is handled like a rejected
            // upload.
            if (((AtomicBoolean) podcastFragment.helper.payload).get() && podcastFragment.isAdded()) {
               podcastFragment.audioUrlInput.setText("");
               View v = podcastFragment.requireView();
               MiscUtils.showSnackbar(R.string.error_upload_failed, -1, v, v);
            }
            break;
         default:
            FragmentLegal fragment = (FragmentLegal) this.target;
            if (((AtomicBoolean) fragment.lifeState.payload).get() && fragment.isAdded()) {
               // Logged only while the fragment is alive and added, so failures after it is gone
               // leave no trace.
               Log.e("FragmentLegal", "Erreur réseau", throwable);
               if (fragment.getView() != null) {
                  View v = fragment.getView();
                  MiscUtils.showSnackbar(R.string.erreur_de_chargement, 0, v, v);
               }
            }
      }
   }
}
