/*
 * Dispatches one click to one of five actions, chosen by the actionType given at construction, and
 * casts target and payload to the types that action needs. Type 0 opens the message actions for a
 * sent video, 1 loads an audio message's media URL into its player, 2 deletes a downloaded podcast
 * file, and 3 applies a city picked in the weather search. Any other value dismisses a sheet and
 * rechecks live TV status. The pair of objects must match the type, because a mismatch throws
 * ClassCastException at click time.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.MeteoFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.chat.AudioMessageViewHolder;
import app.core2.PodcastDirs;
import app.ui2.ActionHandler;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

public final class ActionClickListener6 implements View.OnClickListener {
    /**
     * All three are final and their meaning depends on actionType, so a listener is built for one
     * action and one pair of objects.
     */
    public final int actionType; public final Object target; public final Object payload;
    public ActionClickListener6(int type, Object t, Object p) {
        this.actionType = type; this.target = t; this.payload = p;
    }

    @Override public void onClick(View v) {
        switch (actionType) {
            case 0:
                MessageAdapter.SentVideoHolder holder = (MessageAdapter.SentVideoHolder) target; PrivateMessage msg = (PrivateMessage) payload;
                if (holder.chatActivity != null) holder.chatActivity.showMessageActions(msg);
                break;
            case 1:
                AudioMessageViewHolder vh = (AudioMessageViewHolder) target; ChatMessage audio = (ChatMessage) payload;
                String mediaUrl = audio.getMediaUrl();
                // A null or empty URL leaves the player untouched.
                if (mediaUrl != null && !mediaUrl.isEmpty()) vh.playerHelper.loadAudio(mediaUrl);
                break;
            case 2:
                FragmentPodcastsDetails frag = (FragmentPodcastsDetails) target; BottomSheetDialog dlg = (BottomSheetDialog) payload;
                // The dialog is dismissed first, so it closes even when no file gets deleted.
                dlg.dismiss();
                int podcastId = frag.podcastId;
                // An id of zero or below gives no file, so nothing is deleted.
                File f = (podcastId <= 0) ? null : PodcastDirs.podcastFile(frag.requireContext(), podcastId);
                // The downloads entry, the icon and the snackbar only change when delete() returns
                // true, so a missing file changes nothing.
                if (f != null && f.delete()) {
                    // The downloads preferences key each file by its absolute path, so the same
                    // path string removes the entry.
                    frag.requireContext().getSharedPreferences("downloads", Context.MODE_PRIVATE).edit().remove(f.getAbsolutePath()).apply();
                    frag.updateDownloadIcon();
                    Snackbar.make(frag.requireView(), R.string.supprim, Snackbar.LENGTH_SHORT).show();
                }
                break;
            case 3:
                MeteoFragment.SearchableForecastAdapter sa = (MeteoFragment.SearchableForecastAdapter) target; String selectedCity = (String) payload;
                // The adapter's ActionHandler carries the weather fragment in target and the open
                // sheet in arg.
                ActionHandler lis = sa.listener; MeteoFragment fr = (MeteoFragment) lis.target; BottomSheetDialog bd = (BottomSheetDialog) lis.arg;
                fr.city = selectedCity; fr.cityView.setText(fr.getString(R.string.m_t_o) + selectedCity);
                SharedPreferences p = fr.requireContext().getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
                // The fragment and its label take the city even when it is empty, but only a
                // non-empty value is saved under pref_meteo_city.
                if (selectedCity != null && !selectedCity.isEmpty()) { p.edit().putString("pref_meteo_city", selectedCity).apply(); } else { Log.e("SharedPref", "Valeur invalide !"); }
                // The weather reloads for the new city whether or not it was saved.
                fr.loadWeather();
                bd.dismiss();
                break;
            default:
                MainActivity act = (MainActivity) target; BottomSheetDialog sheet = (BottomSheetDialog) payload;
                sheet.dismiss();
                act.checkLiveTvStatus();
                break;
        }
    }
}
