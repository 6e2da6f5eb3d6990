/*
 * Receives the number of unseen artist news items for FragmentNotifications. When the guard passes
 * and the body holds data with a positive count, it finds the manage-artists button in the given
 * view. It then posts a DeferredUiTask that carries this callback, the count and the button, so
 * the update runs later from the button's message queue. Network failures, missing data and counts
 * of zero or less leave the screen unchanged.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.talnodor.api.response.ArtistNewsResponse;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentNotifications;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callback du nombre d'actualités d'artistes non vues.
 * Met à jour le bouton « Gérer mes artistes » lorsqu'il y en a.
 */
public final class NotificationsCallback implements retrofit2.Callback<BasicResponse<ArtistNewsResponse>> {
    public final FragmentNotifications fragment;
    public final View view;

    public NotificationsCallback(FragmentNotifications fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onResponse(retrofit2.Call<BasicResponse<ArtistNewsResponse>> call,
                  retrofit2.Response<BasicResponse<ArtistNewsResponse>> result) {
        var response = result.body();
        if (!((AtomicBoolean) fragment.buffer.payload).get() || !fragment.isAdded()) return;
        // A missing body or missing data returns silently, with no error shown.
        if (response == null || response.getData() == null) return;
        int unseenCount = response.getData().unseenCount;
        if (unseenCount > 0) {
            var btnManageArtists = (MaterialButton) view.findViewById(R.id.btn_manage_artists);
            // The button is looked up inside the given view, and a layout without it is skipped.
            if (btnManageArtists != null) {
                btnManageArtists.post(new DeferredUiTask(this, unseenCount, 0, btnManageArtists));
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<BasicResponse<ArtistNewsResponse>> call,
                  Throwable t) {}
}
