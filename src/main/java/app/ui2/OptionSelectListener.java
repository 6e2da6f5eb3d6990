/*
 * Handles a tap on an option in a bottom sheet, choosing one of two behaviours by kind. Kind 0
 * stores the colour picked on a colour wheel as a solid player background and notifies the player
 * fragment. Every other kind stores the chosen audio quality label and, when a player service with
 * an HLS quality store exists, applies a matching quality level live. Both paths close the dialog
 * at the end.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.utils.ColorWheelView;

import app.core2.PlayerBackgroundPrefs;
import app.library.HlsQualityStore;
import androidx.preference.PreferenceManager;

import okhttp3.OkHttpClient;

public final class OptionSelectListener implements View.OnClickListener {
    public final Object target;
    public final Object value;
    public final BottomSheetDialog dialog;
    public final int kind;

    /**
     * The types of target and value depend on kind: kind 0 expects a FragmentPersoPlayer and a
     * ColorWheelView, and any other kind expects a MainActivity and a String; a mismatch throws
     * ClassCastException in onClick.
     */
    public OptionSelectListener(Object target, Object value, BottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                FragmentPersoPlayer player = (FragmentPersoPlayer) target;
                ColorWheelView colorWheel = (ColorWheelView) value;
                // A null wheel skips saving, but the dialog below is still dismissed.
                if (colorWheel != null) {
                    Context context = player.requireContext();
                    int selectedColor = colorWheel.getSelectedColor();
                    // The colour is written before the mode is set to "solid" and before the
                    // broadcast, so receivers of the broadcast find both values already in the
                    // preferences.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("player_bg_solid_color", selectedColor).apply();
                    PlayerBackgroundPrefs.savePlayerBackgroundMode(player.requireContext(), "solid");
                    player.broadcastPrefsChanged();
                }
                dialog.dismiss();
                return;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                String quality = (String) value;
                OkHttpClient client = MainActivity.httpClient;
                // The label is saved even when no player service is bound; the branches below only
                // add the live change.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("audio_quality", quality).apply();
                PlayerService service = activity.playerService;
                if (service != null) {
                    HlsQualityStore store = service.hlsQualityStore;
                    if (store != null) {
                        // Maps the chosen label to a stream quality level; "low" keeps 2
                        int level = 2;
                        // A switch on a String throws NullPointerException on a null label; for
                        // example, "high" gives 4, "medium" gives 3, "low" keeps 2, and any other
                        // label gives 1.
                        switch (quality) {
                            case "medium":
                                level = 3;
                                break;
                            case "low":
                                break;
                            case "high":
                                level = 4;
                                break;
                            default:
                                level = 1;
                                break;
                        }
                        // The level's name is persisted first, then setQuality applies the same
                        // level to the running stream.
                        store.prefs.edit().putString("hls_quality_preference", HlsQualityStore.qualityName(level)).apply();
                        store.setQuality(level);
                    }
                }
                dialog.dismiss();
                return;
            }
        }
    }
}
