/*
 * Closes out a dedication deletion on the main thread. onResponse splits the reply into a success,
 * which refreshes the paging adapter and confirms with a snackbar, or a refusal, which logs the
 * reply, redraws the swiped row and shows a server error. onFailure only redraws the row and warns
 * of a network error. Both paths first read the fragment's lifecycle flag and isAdded(), so a
 * reply that comes after the view is destroyed changes nothing.
 */
package app.ui2;

import android.view.View;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.MiscUtils;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Answer to deleteDedicace after a left swipe. position is the swiped row, put back with
 * notifyItemChanged() when the deletion fails; a success reloads the list without it.
 */
public final class DedicaceDeleteCallback implements Callback<BasicResponse<Void>> {
    public final FragmentAllDedicaces fragment;
    public final int position;

    public DedicaceDeleteCallback(FragmentAllDedicaces fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
        FragmentAllDedicaces f = this.fragment;
        if (!((AtomicBoolean) f.lifecycleHelper.payload).get() || !f.isAdded()) return;
        // Success needs all three: an HTTP 2xx, a body, and the body's own success flag; a 200
        // whose body reports false still takes the failure branch.
        boolean success = result.isSuccessful()
                && result.body() != null
                && ((BasicResponse) result.body()).isSuccess();
        // The root view may be null; the snackbar is then skipped while the list update still
        // runs.
        View view = f.getView();
        if (success) {
            f.dedicacesAdapter.refresh();
            if (view != null) {
                MiscUtils.showSnackbar(R.string.supprim, -1, view, view);
            }
        } else {
            FragmentAllDedicaces.logResponseError(f, "deleteDedicace", result);
            f.dedicacesAdapter.notifyItemChanged(this.position);
            if (view != null) {
                MiscUtils.showSnackbar(R.string.erreur_serveur, -1, view, view);
            }
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        FragmentAllDedicaces f = this.fragment;
        if (((AtomicBoolean) f.lifecycleHelper.payload).get() && f.isAdded()) {
            f.dedicacesAdapter.notifyItemChanged(this.position);
            View view = f.getView();
            if (view != null) {
                MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, view, view);
            }
        }
    }
}
