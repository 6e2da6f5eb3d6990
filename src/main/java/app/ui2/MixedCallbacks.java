/*
 * A page transformer that fades pages as they move off center, and a switch callback that saves
 * the video background setting to default shared preferences.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.EphemerideAdapter;
import com.talnodor.fragment.FragmentPersoPlayer;

public final class MixedCallbacks implements EphemerideAdapter.EphemerideCallback, FragmentPersoPlayer.SwitchChangeCallback, ViewPager2.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // A centered page (position 0) is fully opaque; a page one position away (position ±1)
        // gets alpha 1 - 0.3 = 0.7.
        view.setAlpha(1.0f - (Math.abs(position) * 0.3f));
    }

    @Override
    public void onSwitchChanged(Context context, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("player_video_background_enabled", isChecked).apply();
    }
}
