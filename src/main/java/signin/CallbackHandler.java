/*
 * Retrofit callback shared by two screens, with its behavior chosen by an int kind. Kind 2 treats
 * the target as a FragmentAllDedicaces and reports a validation request through a snackbar,
 * refreshing the adapter on success. Every other kind treats the target as a FragmentReports and
 * binds the returned report list. Each path first checks the fragment's AtomicBoolean flag and
 * isAdded, so a reply arriving after the fragment is gone touches no views.
 */
package signin;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.ContentReport;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ReportsResponse;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.FragmentReports;
import com.talnodor.slywebradio.R;

import app.ui.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackHandler implements Callback {
    /**
     * Selects the branch in both callbacks: 2 for dedication validation, any other value for
     * reports. If the target's actual type does not match, the cast throws a ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CallbackHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response result) {
        int i = this.kind;
        Object base = this.target;
        switch (i) {
            case 2:
                FragmentAllDedicaces fragmentDedicaces = (FragmentAllDedicaces) base;
                // Stops when the flag is false or the fragment is detached.
                if (!((AtomicBoolean) fragmentDedicaces.lifecycleHelper.payload).get() || !fragmentDedicaces.isAdded()) {
                    return;
                }
                // Success needs an HTTP 2xx status, a non-null body and the body's own success
                // flag. If any one fails, the response is logged and the validation error is
                // shown.
                if (!result.raw().isSuccessful() || result.body() == null || !((BasicResponse) result.body()).isSuccess()) {
                    FragmentAllDedicaces.logResponseError(fragmentDedicaces, "validateAndNotifyDedicace", result);
                    View v = fragmentDedicaces.getView();
                    // getView can be null even while the fragment is added, for example before its
                    // view exists.
                    if (v != null) {
                        MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, v, v);
                    }
                } else {
                    fragmentDedicaces.dedicacesAdapter.refresh();
                    View v2 = fragmentDedicaces.getView();
                    if (v2 != null) {
                        MiscUtils.showSnackbar(R.string.d_dicace_valid_e_et_notifi_e, -1, v2, v2);
                    }
                }
                break;
            default:
                FragmentReports fragmentReports = (FragmentReports) base;
                if (!((AtomicBoolean) fragmentReports.disposables.payload).get() || !fragmentReports.isAdded()) {
                    return;
                }
                // The shimmer is stopped and set to GONE (8) whatever the outcome.
                fragmentReports.shimmerLayout.stopShimmer();
                fragmentReports.shimmerLayout.setVisibility(8);
                // The list stays null on any error, including a successful body with null data. A
                // null list from getReports is also replaced by an empty one, so bindReports never
                // receives null.
                List<ContentReport> list = null;
                if (!result.raw().isSuccessful() || result.body() == null || !((BasicResponse) result.body()).isSuccess() || ((BasicResponse) result.body()).getData() == null) {
                    Snackbar.make(fragmentReports.recyclerView, R.string.report_error, -1).show();
                } else {
                    list = ((ReportsResponse) ((BasicResponse) result.body()).getData()).getReports();
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                FragmentReports.bindReports(fragmentReports, list);
                break;
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable message) {
        int i = this.kind;
        Object base = this.target;
        switch (i) {
            case 2:
                FragmentAllDedicaces fragmentDedicaces = (FragmentAllDedicaces) base;
                if (!((AtomicBoolean) fragmentDedicaces.lifecycleHelper.payload).get() || !fragmentDedicaces.isAdded()) {
                    return;
                }
                // Unlike onResponse, nothing is logged here; only the network-error snackbar is
                // shown, and only when a view exists.
                View v = fragmentDedicaces.getView();
                if (v != null) {
                    MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, v, v);
                }
                break;
            default:
                FragmentReports fragmentReports = (FragmentReports) base;
                if (!((AtomicBoolean) fragmentReports.disposables.payload).get() || !fragmentReports.isAdded()) {
                    return;
                }
                fragmentReports.shimmerLayout.stopShimmer();
                fragmentReports.shimmerLayout.setVisibility(8);
                Snackbar.make(fragmentReports.recyclerView, R.string.report_error, -1).show();
                // An empty list is bound here, just as in the error path of onResponse, so the
                // reports screen always gets a list after loading.
                FragmentReports.bindReports(fragmentReports, new ArrayList<>());
                break;
        }
    }
}
