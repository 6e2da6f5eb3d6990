/*
 * Completes a contact form send started from FragmentContactTabs. A confirmed success gives haptic
 * feedback on newer SDKs and navigates to the thanks screen. Any failure clears the sending state
 * and shows a snackbar. Replies that arrive after the fragment is inactive or detached are
 * dropped.
 */
package app.ui2;

import android.os.Build;
import android.view.View;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentContactTabs;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.MiscUtils;
import app.util.AppUtils;
import retrofit2.Callback;
import retrofit2.Call;

public final class ContactSendCallback implements Callback<BasicResponse<Void>> {
    public final FragmentContactTabs contactFragment;

    public ContactSendCallback(FragmentContactTabs fragmentContactTabs) {
        this.contactFragment = fragmentContactTabs;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> apiCall,
            retrofit2.Response<BasicResponse<Void>> callResult) {
        FragmentContactTabs fragmentContactTabs = this.contactFragment;
        // The lifecycleHelper payload must hold an AtomicBoolean that is still true, and the
        // fragment must still be added.
        if (!((AtomicBoolean) fragmentContactTabs.lifecycleHelper.payload).get()
                || !fragmentContactTabs.isAdded()) {
            return;
        }
        if (callResult.isSuccessful() && callResult.body() != null && callResult.body().isSuccess()) {
            // Feedback constant 16 is requested only on SDK 30 or later.
            if (Build.VERSION.SDK_INT >= 30) {
                fragmentContactTabs.requireView().performHapticFeedback(16);
            }
            // The success path does not call setSending(false); it navigates straight to the
            // thanks screen.
            AppUtils.navigateSafely(fragmentContactTabs.requireView(),
                    new androidx.navigation.ActionOnlyNavDirections(R.id.action_contactTabs_to_contactThanks));
            return;
        }
        // HTTP errors, a null body and isSuccess() false all land here; they reset the sending
        // state before the snackbar appears.
        fragmentContactTabs.setSending(false);
        View viewY = fragmentContactTabs.requireView();
        MiscUtils.showSnackbar(R.string.error_send_failed, 0, viewY, viewY);
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> apiCall, Throwable th) {
        FragmentContactTabs fragmentContactTabs = this.contactFragment;
        if (!((AtomicBoolean) fragmentContactTabs.lifecycleHelper.payload).get()
                || !fragmentContactTabs.isAdded()) {
            return;
        }
        fragmentContactTabs.setSending(false);
        View viewY = fragmentContactTabs.requireView();
        // Transport failures show the network error text rather than the send-failed text.
        MiscUtils.showSnackbar(R.string.error_network, 0, viewY, viewY);
    }
}
