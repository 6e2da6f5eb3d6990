/*
 * Retrofit callback for a request that deletes the user's likes. A successful reply whose body
 * reports success makes the fragment clear its likes with the stored Context. Any other reply
 * shows a deletion error snackbar, and a network failure shows a network error snackbar. Both
 * methods do nothing once the view lifecycle flag is cleared or the fragment is detached.
 */
package app.ui2;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DependencyDao
implements Callback {
    /**
     * database holds the Context and dao the FragmentMesLikes whose likes are cleared.
     */
    public Object database;
    public final Object dao;

    public DependencyDao(FragmentMesLikes fragmentMesLikes, Context context) {
        this.dao = fragmentMesLikes;
        this.database = context;
    }

    @Override
    public void onResponse(Call call, Response response) {
        FragmentMesLikes fragment = (FragmentMesLikes)this.dao;
        // The guard has to come first, because requireView and getString below throw once the
        // fragment has lost its view or context.
        if (!((AtomicBoolean)fragment.viewLifecycleFlag.payload).get() || !fragment.isAdded()) {
            return;
        }
        if (response.isSuccessful()) {
            Object body = response.body();
            // A null body or isSuccess() false falls through to the error snackbar, just like an
            // HTTP error.
            if (body != null && ((BasicResponse)body).isSuccess()) {
                fragment.clearAllLikes((Context)this.database);
                return;
            }
        }
        // -1 is Snackbar.LENGTH_SHORT.
        Snackbar.make(fragment.requireView(), fragment.getString(R.string.error_during_deletion), -1).show();
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        FragmentMesLikes fragment = (FragmentMesLikes)this.dao;
        if (!((AtomicBoolean)fragment.viewLifecycleFlag.payload).get() || !fragment.isAdded()) {
            return;
        }
        // Only transport failures reach this branch, so the message is the network one and not the
        // deletion one.
        Snackbar.make(fragment.requireView(), fragment.getString(R.string.error_network), -1).show();
    }
}
