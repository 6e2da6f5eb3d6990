/*
 * Forwards the outcome of the tips request to the owning TipsActivity and never acts on it
 * directly. Success and failure are both wrapped in a UiEventRunnable and handed to
 * runAfterMinDelay.
 */
package app.ui3;

import app.dispatch.UiEventRunnable;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.TipsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rappel de retour des conseils (tips), traité via TipsActivity.
 */
public final class TipsResponseCallback implements Callback<BasicResponse<TipsResponse>> {
    public final TipsActivity owner;
    public TipsResponseCallback(TipsActivity owner) { this.owner = owner; }
    @Override
    public void onResponse(Call<BasicResponse<TipsResponse>> call, Response<BasicResponse<TipsResponse>> result) {
        TipsActivity.runAfterMinDelay(owner, new UiEventRunnable(5, this, result));
    }

    @Override
    public void onFailure(Call<BasicResponse<TipsResponse>> call, Throwable t) {
        // Failures carry the throwable and a different code than responses, so one runnable type
        // serves both outcomes.
        TipsActivity.runAfterMinDelay(owner, new UiEventRunnable(3, this, t));
    }
}
