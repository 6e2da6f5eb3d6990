/*
 * Bottom sheet for setting playback volume between 0 and 200 percent. It needs a running player
 * service with a player, and otherwise shows a snackbar and closes. The slider starts at the saved
 * percent. A VolumeSliderListener keeps the readout, gauge, status dot and label in step, and
 * takes its colors from boostColor. The apply button passes the value to VolumeBoostApplyListener,
 * which converts it, applies it, saves it and dismisses the sheet. The cancel button uses a shared
 * fragment click handler.
 */
package app.ui3;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import app.ui2.FragmentClickHandler;

public class SoundBoosterSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.layout_sound_booster_sheet, viewGroup, false);
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final void onStart() {
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
        FrameLayout frameLayout;
        super.onStart();
        Dialog dialog = getDialog();
        // The sheet container is found by the Material design_bottom_sheet id. If the dialog is
        // another type or the view is missing, the default behavior stays.
        if ((dialog instanceof com.google.android.material.bottomsheet.BottomSheetDialog) && (frameLayout = (FrameLayout) (bottomSheetDialog = (com.google.android.material.bottomsheet.BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet)) != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
            // State 3 is expanded. With collapsing skipped, dragging the sheet down hides it
            // instead of stopping halfway.
            behavior.setState(3);
            behavior.setSkipCollapsed(true);
            behavior.setDraggable(true);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        PlayerService playerService = PlayerService.instance;
        // Both the service singleton and its player are checked, so the apply listener never gets
        // a service without a player.
        if (playerService == null || playerService.player == null) {
            // -1 is the short snackbar duration. The snackbar attaches to the activity's content
            // view because this sheet is closing.
            Snackbar.make(requireActivity().findViewById(android.R.id.content), R.string.lecteur_non_disponible, -1).show();
            dismiss();
            return;
        }
        // Any of these view lookups may return null, and each use below checks for that.
        final Slider slider = (Slider) view.findViewById(R.id.slider_volume_boost);
        final TextView textView = (TextView) view.findViewById(R.id.tv_boost_value);
        final TextView textView2 = (TextView) view.findViewById(R.id.tv_status_label);
        final View findViewById = view.findViewById(R.id.status_indicator);
        final CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) view.findViewById(R.id.gauge_progress);
        MaterialButton materialButton = (MaterialButton) view.findViewById(R.id.btn_apply_boost);
        MaterialButton materialButton2 = (MaterialButton) view.findViewById(R.id.btn_cancel_boost);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The saved percent defaults to 100, meaning normal volume, when nothing is stored yet.
        float i = preferences.getInt("volume_boost_percent", 100);
        if (slider != null) {
            slider.setValueFrom(0.0f);
            // The 0 to 200 range matches the percent scale that the apply listener turns into a
            // gain.
            slider.setValueTo(200.0f);
            slider.setValue(i);
            VolumeSliderListener listener = new VolumeSliderListener(this, textView, circularProgressIndicator, findViewById, textView2);
            slider.addOnChangeListener(listener);
            // Calling the listener once by hand draws the readout and colors for the starting
            // value; adding the listener does not report a value that is already set.
            listener.onValueChange(slider, i, false);
        }
        if (materialButton != null) {
            materialButton.setOnClickListener(new VolumeBoostApplyListener(this, slider, playerService, preferences));
        }
        if (materialButton2 != null) {
            materialButton2.setOnClickListener(new FragmentClickHandler(this, 13));
        }
    }

    /**
     * Maps a percent to a color band: green up to 100, orange from 101 to 150, red above 150. For
     * example, 120 gives orange.
     */
    public final int boostColor(int i) {
        if (i <= 100) {
            return ContextCompat.getColor(requireContext(), android.R.color.holo_green_light);
        }
        if (i <= 150) {
            return ContextCompat.getColor(requireContext(), android.R.color.holo_orange_light);
        }
        return ContextCompat.getColor(requireContext(), android.R.color.holo_red_light);
    }
}
