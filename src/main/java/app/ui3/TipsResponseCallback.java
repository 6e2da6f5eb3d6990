package app.ui3;

import app.dispatch.UiEventRunnable;
import app.tasks.TipsSuccessTask;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.TipsResponse;

/**
 * Rappel de retour des conseils (tips), traité via TipsActivity.
 */
public final class TipsResponseCallback implements gh.f_2<BasicResponse<TipsResponse>> {
    public final TipsActivity owner;
    public TipsResponseCallback(TipsActivity owner) { this.owner = owner; }
    @Override
    public void f(gh.d_2<BasicResponse<TipsResponse>> call, gh.c0_2<BasicResponse<TipsResponse>> result) {
        // Success and failure both go through runAfterMinDelay, so both outcomes reach
        // TipsActivity through the same delayed path.
        TipsActivity.runAfterMinDelay(owner, new TipsSuccessTask(5, this, result));
    }

    @Override
    public void g(gh.d_2<BasicResponse<TipsResponse>> call, Throwable t) {
        TipsActivity.runAfterMinDelay(owner, new UiEventRunnable(3, this, t));
    }
}
