/*
 * Handles a click in the sheet opened after swiping a followed artist. The row at artistIndex is
 * redrawn and the sheet dismissed; no artist is removed here.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentFollowedArtists;

public final class UnfollowClickListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;
    /**
     * Adapter position of the swiped row, passed to notifyItemChanged.
     */
    public final int artistIndex;
    public final FragmentFollowedArtists fragment;

    public UnfollowClickListener(FragmentFollowedArtists fragment, int artistIndex, BottomSheetDialog sheet) {
        super();
        this.fragment = fragment;
        this.artistIndex = artistIndex;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        FragmentFollowedArtists fragment = this.fragment;
        int artistIndex = this.artistIndex;
        // The swiped row is put back first and the sheet closes afterwards.
        fragment.followedAdapter.notifyItemChanged(artistIndex);
        BottomSheetDialog sheet = this.sheet;
        sheet.dismiss();
    }
}
