package app.callbacks;

import android.view.View;

import com.talnodor.api.models.Photo;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentPendingPhotos;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * kind 2: the photos of one gallery waiting for moderation. The list is refilled from the answer;
 * an empty or failed answer shows the empty state. Nothing happens once the view is gone.
 */
public final class ResponseCallbacks implements Callback<BasicResponse<List<Photo>>> {
    public final Object target;
    public final int kind;

    public ResponseCallbacks(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call<BasicResponse<List<Photo>>> call, Response<BasicResponse<List<Photo>>> response) {
        FragmentPendingPhotos fragment = (FragmentPendingPhotos) this.target;
        if (!((AtomicBoolean) fragment.resultBuffer.payload).get() || !fragment.isAdded()) return;
        BasicResponse<List<Photo>> body = response.body();
        List<Photo> photos = response.isSuccessful() && body != null && body.isSuccess() ? body.getData() : null;
        fragment.photos.clear();
        if (photos != null) {
            fragment.photos.addAll(photos);
        }
        // The adapter is a ListAdapter: it shows a copy of the list it is given, not the list itself.
        fragment.photosAdapter.submitList(new java.util.ArrayList<>(fragment.photos));
        show(fragment);
    }

    @Override
    public final void onFailure(Call<BasicResponse<List<Photo>>> call, Throwable t) {
        FragmentPendingPhotos fragment = (FragmentPendingPhotos) this.target;
        if (!((AtomicBoolean) fragment.resultBuffer.payload).get() || !fragment.isAdded()) return;
        show(fragment);
    }

    /** Replaces the shimmer with the list, or with the empty state when there is nothing. */
    public static void show(FragmentPendingPhotos fragment) {
        fragment.shimmerLayout.stopShimmer();
        fragment.shimmerLayout.setVisibility(View.GONE);
        boolean empty = fragment.photos.isEmpty();
        fragment.photosRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (fragment.emptyView != null) fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
