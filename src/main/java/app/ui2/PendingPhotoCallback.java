/*
 * Handles the reply to a request about one pending photo on the pending photos screen. On a
 * successful answer the photo leaves the list and a confirmation appears; otherwise an error
 * snackbar appears. Both paths act only while the fragment's AtomicBoolean flag is true and the
 * fragment is added.
 */
package app.ui2;

import android.view.View;

import app.ui.MiscUtils;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Photo;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentPendingPhotos;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Either drives a saved-state registry or handles the result of a photo validation request,
 * depending on which constructor created it.
 */
public final class PendingPhotoCallback implements Callback {
    public final Object registry;
    public final Object target;

    @Override
    public final void onResponse(Call call, Response result) {
        FragmentPendingPhotos fragmentPendingPhotos = (FragmentPendingPhotos) this.registry;
        ArrayList photosList = fragmentPendingPhotos.photos;
        // Both checks must pass, or the reply is ignored with no update and no message.
        if (((AtomicBoolean) fragmentPendingPhotos.resultBuffer.payload).get() && fragmentPendingPhotos.isAdded()) {
            if (result.isSuccessful()) {
                Object body = result.body();
                // Success needs an HTTP 2xx status, a non-null body and isSuccess true; anything
                // else falls through to the validation error snackbar below.
                if (body != null && ((BasicResponse) body).isSuccess()) {
                    // The cast selects remove(Object), so the photo is found by equals rather than
                    // being treated as an index.
                    photosList.remove((Photo) this.target);
                    fragmentPendingPhotos.photosAdapter.submitList(new ArrayList(photosList));
                    // When the last photo goes, the recycler is hidden (8, GONE) and the empty
                    // view is shown (0, VISIBLE).
                    if (photosList.isEmpty()) {
                        fragmentPendingPhotos.photosRecycler.setVisibility(8);
                        fragmentPendingPhotos.emptyView.setVisibility(0);
                    }
                    View view = fragmentPendingPhotos.getView();
                    if (view != null) {
                        MiscUtils.showSnackbar(R.string.photo_valid_e, -1, view, view);
                        return;
                    }
                    return;
                }
            }
            View view2 = fragmentPendingPhotos.getView();
            if (view2 != null) {
                MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, view2, view2);
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Transport failures show the network error message under the same flag and attachment
        // checks.
        FragmentPendingPhotos fragmentPendingPhotos = (FragmentPendingPhotos) this.registry;
        if (((AtomicBoolean) fragmentPendingPhotos.resultBuffer.payload).get() && fragmentPendingPhotos.isAdded()) {
            View view = fragmentPendingPhotos.getView();
            if (view != null) {
                MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, view, view);
            }
        }
    }

    public PendingPhotoCallback(FragmentPendingPhotos fragment, Photo photo) {
        this.registry = fragment;
        this.target = photo;
    }
}
