/*
 * Retrofit callback whose behaviour is chosen by kind. Kind 1 reports the result of adding an
 * alert on a HomeFragment with a Snackbar. Every other kind treats the payload as MainActivity and
 * saves the premium status from the response into shared preferences. The payload field holds
 * whichever object the chosen kind needs, while the no-argument constructor stores an
 * AtomicBoolean that setFlag and clearFlag toggle.
 */
package app.buffers;

import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.PremiumDTO;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;


public final class ResultHandler implements Callback {
    public final int kind;
    public final Object payload;


    @Override // retrofit2.Callback
    public void onResponse(Call call, retrofit2.Response result) {
        switch (this.kind) {
            case 1: {
                HomeFragment homeFragment = (HomeFragment) this.payload;
                // A Snackbar needs a live view, so nothing is shown unless the fragment's
                // lifecycle flag is true, the fragment is attached and its view exists.
                if (((AtomicBoolean) homeFragment.lifecycleState.payload).get() && homeFragment.isAdded() && homeFragment.getView() != null) {
                    if (result.isSuccessful()) {
                        Object body = result.body();
                        if (body != null && ((BasicResponse) body).isSuccess()) {
                            Snackbar.make(homeFragment.getView(), homeFragment.getString(R.string.alert_added), -1).show();
                            return;
                        }
                    }
                    // Reached when the HTTP call was unsuccessful, the body is null or the server
                    // reports isSuccess as false.
                    Snackbar.make(homeFragment.getView(), homeFragment.getString(R.string.error_add_alert_failed), -1).show();
                }
                break;
            }
            default: {
                Response httpResponse = result.raw();
                Object body = result.body();
                // raw().isSuccessful() checks the HTTP status. A missing body or null data leaves
                // the stored is_user_vip value unchanged.
                if (httpResponse.isSuccessful() && body != null) {
                    BasicResponse basicResponse = (BasicResponse) body;
                    if (basicResponse.getData() != null) {
                        boolean isPremium = ((PremiumDTO) basicResponse.getData()).is_premium;
                        ((MainActivity) this.payload).getApplicationContext().getSharedPreferences("UserPreferences", 0).edit().putBoolean("is_user_vip", isPremium).apply();
                    }
                }
                break;
            }
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(final Call call, Throwable t) {
        switch (this.kind) {
            case 1: {
                HomeFragment homeFragment = (HomeFragment) this.payload;
                if (((AtomicBoolean) homeFragment.lifecycleState.payload).get() && homeFragment.isAdded()) {
                    View view = homeFragment.getView();
                    if (view != null) {
                        Snackbar.make(view, homeFragment.getString(R.string.error_network), -1).show();
                    }
                }
                return;
            }
            default:
                // A failed premium check is only logged, and the saved premium flag keeps its
                // previous value.
                Log.e("VIP_CHECK", "Échec vérification VIP : " + t.getMessage());
                return;
        }
    }

    /**
     * Only valid when payload is an AtomicBoolean, as set by the no-argument constructor; any
     * other payload makes the cast fail.
     */
    public void clearFlag() {
        ((AtomicBoolean) this.payload).set(false);
    }

    public void setFlag() {
        ((AtomicBoolean) this.payload).set(true);
    }

    public ResultHandler() {
        this.kind = 4;
        this.payload = new AtomicBoolean(true);
    }

    public ResultHandler(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }
}
