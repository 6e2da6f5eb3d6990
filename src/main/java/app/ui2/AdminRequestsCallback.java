/*
 * Handles the result of the Retrofit call that loads requests for FragmentAdminRequests. Each
 * method first checks the fragment's AtomicBoolean flag and whether the fragment is attached, then
 * stops the shimmer placeholder. A successful response with a non-empty list goes to the adapter
 * and shows the list. Every other outcome shows the empty state instead: an HTTP error, a null
 * body, a false success flag, a null or empty list, or a network failure.
 */
package app.ui2;

import android.util.Log;
import android.view.View;

import com.talnodor.api.models.RequestItem;
import com.talnodor.api.response.RequestsResponse;
import com.talnodor.fragment.FragmentAdminRequests;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Callback du chargement des demandes de {@link FragmentAdminRequests}.
 */
public final class AdminRequestsCallback implements Callback<RequestsResponse> {
  /**
   * Both methods cast target to FragmentAdminRequests, so any other object throws
   * ClassCastException when the call completes.
   */
  public final Object target;

  public AdminRequestsCallback(Object target) {
    this.target = target;
  }

  @Override
  public void onResponse(Call<RequestsResponse> call, retrofit2.Response<RequestsResponse> result) {
    FragmentAdminRequests frag = (FragmentAdminRequests) target;
    // Same guard as the other callbacks. Views are left untouched once the flag is cleared or
    // the fragment is detached.
    if (!((AtomicBoolean) frag.disposables.payload).get() || !frag.isAdded()) return;
    // The shimmer is stopped and hidden before the branch, so it goes away whether or not data
    // arrived.
    frag.shimmerLayout.stopShimmer();
    frag.shimmerLayout.setVisibility(View.GONE);
    Response httpResponse = result.raw();
    RequestsResponse response = result.body();
    // requests stays null unless all three checks pass, so every failed response falls into the
    // same empty-state branch as an empty list.
    List<RequestItem> requests = null;
    if (httpResponse.isSuccessful()
        && response != null
        && response.isSuccess()) {
      requests = response.getRequests();
    }
    if (requests != null && !requests.isEmpty()) {
      frag.adapter.submitList(requests);
      frag.recyclerView.setVisibility(View.VISIBLE);
      frag.emptyState.setVisibility(View.GONE);
    } else {
      frag.recyclerView.setVisibility(View.GONE);
      frag.emptyState.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onFailure(Call<RequestsResponse> call, Throwable t) {
    FragmentAdminRequests frag = (FragmentAdminRequests) target;
    // The error is logged before the guard, so it is recorded even when the fragment is already
    // gone.
    Log.e("ReminderDebug", "FragmentAdminRequests.loadRequests(): échec", t);
    if (!((AtomicBoolean) frag.disposables.payload).get() || !frag.isAdded()) return;
    frag.shimmerLayout.stopShimmer();
    frag.shimmerLayout.setVisibility(View.GONE);
    frag.recyclerView.setVisibility(View.GONE);
    frag.emptyState.setVisibility(View.VISIBLE);
  }
}
