/*
 * Handles the server reply to rejecting one dedication in FragmentAllDedicaces. Both outcomes are
 * ignored once the fragment's lifecycle flag is cleared or the fragment is detached. On success
 * the whole list is refreshed and a confirmation snackbar is shown. On an HTTP or API failure, or
 * a network error, only the row at position is redrawn and an error snackbar is shown.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.MiscUtils;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public final class DedicaceRejectCallback implements Callback<BasicResponse<Void>> {
    public final FragmentAllDedicaces fragment;
    /**
     * Adapter position of the rejected item, used to redraw just that row when the reject fails.
     */
    public final int position;

    public DedicaceRejectCallback(FragmentAllDedicaces fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
        FragmentAllDedicaces f = this.fragment;
        // The AtomicBoolean in lifecycleHelper.payload gates every UI change, so a reply that
        // arrives after teardown does nothing.
        if (((AtomicBoolean) f.lifecycleHelper.payload).get() && f.isAdded()) {
            // A 2xx status is not enough on its own: the body must exist and report isSuccess().
            boolean success = result.isSuccessful()
                    && result.body() != null
                    && ((BasicResponse) result.body()).isSuccess();
            if (success) {
                f.dedicacesAdapter.refresh();
                View view = f.getView();
                if (view != null) {
                    MiscUtils.showSnackbar(R.string.d_dicace_refus_e, -1, view, view);
                }
            } else {
                // Logs the failed response under the rejectDedicace label before the row is
                // redrawn.
                FragmentAllDedicaces.logResponseError(f, "rejectDedicace", result);
                f.dedicacesAdapter.notifyItemChanged(this.position);
                View view = f.getView();
                if (view != null) {
                    MiscUtils.showSnackbar(R.string.erreur_serveur, -1, view, view);
                }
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
