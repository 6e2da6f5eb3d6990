/*
 * Dismisses the given bottom sheet on click; both branches of the switch do the same thing, so
 * type does not change the behaviour.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;


public final class BottomSheetDismissListener implements View.OnClickListener {
    /**
     * Stored but without effect, since every value ends in dismiss().
     */
    public final int type;
    public final BottomSheetDialog sheet;

    public BottomSheetDismissListener(BottomSheetDialog bottomSheetDialog, int i) {
        this.type = i;
        this.sheet = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.sheet.dismiss();
                return;
            default:
                this.sheet.dismiss();
                return;
        }
    }
}
