package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slywebradio.R;

/**
 * Répartiteur d'affichage du tiroir inférieur (BottomSheet).
 * Agrandit de force le panneau du tiroir de la feuille à un état entièrement déplié (EXPANDED)
 * lors de son apparition.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final BottomSheetDialog sheet;

    public BottomSheetShowListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    /**
     * Runs on every show, so the sheet always opens fully expanded. If the dialog has no
     * design_bottom_sheet view, nothing happens.
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        View bottomSheet = sheet.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }
    }
}
