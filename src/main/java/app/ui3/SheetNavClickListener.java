/*
 * Handles two settings rows in a bottom sheet. Option 0 navigates to the admin notification
 * settings and then closes the sheet. Every other option closes the sheet first and then asks the
 * activity to collapse its panel and dispatch to the custom player screen.
 */
package app.ui3;

import android.util.Log;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

// Option 0 opens the admin notification settings; any other option opens the player settings.
public final class SheetNavClickListener implements View.OnClickListener {
    public final int option;
    public final MainActivity activity;
    public final BottomSheetDialog dialog;

    public SheetNavClickListener(MainActivity activity, BottomSheetDialog dialog, int option) {
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        int option = this.option;
        BottomSheetDialog dialog = this.dialog;
        MainActivity activity = this.activity;
        switch (option) {

            case 0:
                // The catch also covers a null navController, so a failed navigation is only
                // logged.
                try { activity.navController.navigate(R.id.fragmentAdminNotificationSettings, null, null); }
                catch (Exception e) { Log.e("Nav", "Impossible d'ouvrir fragmentAdminNotificationSettings", e); }
                // The sheet is dismissed whether or not navigation succeeded.
                dialog.dismiss();
                return;
            default:
                // The sheet is closed before the panel collapses and the screen changes.
                dialog.dismiss();
                activity.collapsePanelAndDispatch(R.id.fragmentPersoPlayer);
                return;
        }
    }
}
