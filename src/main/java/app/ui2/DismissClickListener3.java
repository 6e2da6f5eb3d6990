package app.ui2;

import android.view.View;

/**
 * Every action value, including unknown ones, only dismisses the dialog.
 */
public final class DismissClickListener3 implements View.OnClickListener {
    public final int action;
    public final com.google.android.material.bottomsheet.b_2 dialog;

    public DismissClickListener3(com.google.android.material.bottomsheet.b_2 dialog, int action) {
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
