/*
 * Closes the given bottom sheet when clicked. Every kind, whether 0, 1 or any other, ends in
 * dismiss.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slyradiotv.MainActivity;

import okhttp3.OkHttpClient;

public final class DismissClickListener2 implements View.OnClickListener {
    public final int kind;
    public final BottomSheetDialog sheet;

    public DismissClickListener2(BottomSheetDialog sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        // Kind only selects a branch, and each branch performs the same dismiss.
        switch (this.kind) {
            case 0: {
                this.sheet.dismiss();
                break;
            }
            case 1: {
                this.sheet.dismiss();
                break;
            }
            default: {
                OkHttpClient client = MainActivity.httpClient;
                this.sheet.dismiss();
                break;
            }
        }
    }
}
