/*
 * Dismisses the bottom sheet when clicked. Both branches of the kind switch call dismiss(), so the
 * kind value does not change the behaviour.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissOnClickListener implements View.OnClickListener {
    public final int kind;
    public final BottomSheetDialog sheet;

    public DismissOnClickListener(BottomSheetDialog sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.sheet.dismiss();
                return;
            default:
                this.sheet.dismiss();
                return;
        }
    }
}
