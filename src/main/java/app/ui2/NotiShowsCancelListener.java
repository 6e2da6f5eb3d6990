/*
 * On dialog cancel, asks the fragment's adapter to rebind the row at the stored position, so that
 * row is redrawn from the adapter's current data.
 */
package app.ui2;

import android.content.DialogInterface;

import com.talnodor.fragment.FragmentNotiShows;

public final class NotiShowsCancelListener
        implements DialogInterface.OnCancelListener {

    public final FragmentNotiShows fragment;
    public final int position;

    public NotiShowsCancelListener(FragmentNotiShows fragmentNotiShows, int i) {
        this.fragment = fragmentNotiShows;
        this.position = i;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.position;
        this.fragment.adapter.notifyItemChanged(i);
    }
}
