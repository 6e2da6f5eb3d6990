/*
 * Confirms following an artist from a bottom sheet. It closes the sheet, marks the artist as
 * followed in BiosArtistFragment, updates the button state and disables the button. It then sends
 * the request and hands the response to ApiCallback along with the fragment and view.
 */
package app.ui2;

import android.view.View;

import app.network.ApiClient;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.BiosArtistFragment;

public final class FollowArtistClickListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final BiosArtistFragment fragment;
    public final int id;
    public final View v;

    public FollowArtistClickListener(final BiosArtistFragment fragment, final BottomSheetDialog dialog, final int id, final View view) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.id = id;
        this.v = view;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        // Local state changes before the request is sent, so the screen shows the artist as
        // followed while the call is still pending.
        this.fragment.setFollowState(true);
        this.fragment.followButton.setEnabled(false);
        this.fragment.artist.setFollowed(true);
        ApiClient.getInstance();
        ApiClient.getService().unfollowArtist("addArtistFollow", this.id, this.fragment.artist.getId(), "YOUR_API_KEY").enqueue(new ApiCallback(this.fragment, this.v, 0));
    }
}
