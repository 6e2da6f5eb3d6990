/*
 * Click listener that asks the notification shows adapter to redraw one row, then closes the
 * bottom sheet.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentNotiShows;

public final class NotiShowClickListener implements View.OnClickListener {
    public final FragmentNotiShows fragment;
    /**
     * Adapter position captured when the listener is made; if rows move before the click, a
     * different row is redrawn.
     */
    public final int index;
    public final BottomSheetDialog dialog;

    public NotiShowClickListener(FragmentNotiShows fragment, int index, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.adapter.notifyItemChanged(this.index);
        this.dialog.dismiss();
    }
}
