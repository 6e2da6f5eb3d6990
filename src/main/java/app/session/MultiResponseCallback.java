package app.session;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentVideoDetails;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of adding a video to the favorites (kind 2, the only kind its caller passes). The button
 * was switched on before the request; any failure switches it back off. Replies arriving after
 * the view is gone are ignored.
 */
public final class MultiResponseCallback implements Callback<BasicResponse<Void>> {
    public final Object target;
    public final int kind;

    public MultiResponseCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> response) {
        FragmentVideoDetails fragment = (FragmentVideoDetails) this.target;
        if (!((AtomicBoolean) fragment.lifecycleHelper.payload).get()) {
            return;
        }
        if (!(response.isSuccessful() && response.body() != null && response.body().isSuccess())) {
            FragmentVideoDetails.setFavorite(fragment, false);
        }
    }

    @Override
    public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
        FragmentVideoDetails fragment = (FragmentVideoDetails) this.target;
        if (((AtomicBoolean) fragment.lifecycleHelper.payload).get()) {
            FragmentVideoDetails.setFavorite(fragment, false);
        }
    }
}
