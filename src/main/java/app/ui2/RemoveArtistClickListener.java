/*
 * Removes a followed artist when the confirm button of its bottom sheet is clicked. The row is
 * dropped from the adapter's list right away, an emptied list is handed to showArtists,
 * ensureUserId is then called with a callback built from the fragment and the artist, and the
 * sheet is dismissed last.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.ArtistFollow;
import com.talnodor.fragment.FragmentFollowedArtists;

import java.util.ArrayList;

/**
 * Listener pour la suppression d'un artiste.
 */
public final class RemoveArtistClickListener implements View.OnClickListener {
    public final FragmentFollowedArtists fragment;
    public final ArtistFollow artist;
    public final int position;
    public final BottomSheetDialog sheet;

    public RemoveArtistClickListener(FragmentFollowedArtists fragment, ArtistFollow artist, int position, BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.artist = artist;
        this.position = position;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        FragmentFollowedArtists fragment = this.fragment;
        FragmentFollowedArtists.FollowedArtistAdapter followedAdapter = fragment.followedAdapter;
        ArrayList items = followedAdapter.items;
        int position = this.position;
        // The stored position can be out of range if the list changed after the sheet opened; then
        // the local removal is skipped but the callback is still requested.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            followedAdapter.notifyItemRangeRemoved(position, 1);
        }
        // Checked even when nothing was removed, so an already empty list also goes through
        // showArtists with an empty list.
        if (fragment.followedAdapter.items.size() == 0) {
            fragment.showArtists(new ArrayList<>());
        }
        fragment.ensureUserId(new ArtistFollowCallback(fragment, artist));
        sheet.dismiss();
    }
}
