/*
 * When a dialog about a followed artist is cancelled, redraws only the row at the stored position
 * so it shows its bound state again.
 */
package app.ui2;

import android.content.DialogInterface;

import com.talnodor.fragment.FragmentFollowedArtists;

public final class FollowedArtistCancelListener implements DialogInterface.OnCancelListener {
    public final FragmentFollowedArtists fragment;
    public final int position;

    public FollowedArtistCancelListener(final FragmentFollowedArtists fragment, final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        this.fragment.followedAdapter.notifyItemChanged(this.position);
    }
}
