/*
 * Saves two colors picked on two color wheels as a gradient player background, sets the background
 * mode to gradient, tells the fragment to broadcast the change, and closes the sheet that holds
 * the wheels.
 */
package app.ui2;

import android.view.View;

import androidx.preference.PreferenceManager;

import app.core2.PlayerBackgroundPrefs;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.utils.ColorWheelView;

public final class GradientColorListener implements View.OnClickListener {

  public final FragmentPersoPlayer fragment;

  public final ColorWheelView startWheel;

  public final ColorWheelView endWheel;

  public GradientColorListener(FragmentPersoPlayer persoFrag, ColorWheelView startWheel, ColorWheelView endWheel, BottomSheetDialog sheet){
    this.fragment = persoFrag;
    this.startWheel = startWheel;
    this.endWheel = endWheel;
    this.sheet = sheet;
  }

  @Override
  public final void onClick(View v){
    // If either wheel is null nothing is saved, but the sheet is still dismissed.
    if(startWheel != null && endWheel != null){
      int startColor = startWheel.getSelectedColor();
      int endColor = endWheel.getSelectedColor();
      // Both colors are written to the default shared preferences before the mode is set, so the
      // broadcast happens only after both steps.
      PreferenceManager.getDefaultSharedPreferences(this.fragment.requireContext()).edit().putInt("player_bg_grad_start", startColor).putInt("player_bg_grad_end", endColor).apply();
      PlayerBackgroundPrefs.savePlayerBackgroundMode(this.fragment.requireContext(), "gradient");
      this.fragment.broadcastPrefsChanged();
    }
    this.sheet.dismiss();
  }

  public final BottomSheetDialog sheet;

}
