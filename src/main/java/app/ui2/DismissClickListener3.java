/*
 * Click listener that closes a bottom sheet dialog. Every action value, from 0 to 3 or any other,
 * leads to the same dismiss, so the value stored in action does not change the outcome of a click.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissClickListener3 implements View.OnClickListener {
    public final int action;
    public final BottomSheetDialog dialog;

    public DismissClickListener3(BottomSheetDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

}
