/*
 * Opens podcast details from a home screen item. On click it builds a PodcastsDetailsAction with
 * the stored position as the podcast id and navigates from the fragment's view. Offline users get
 * a no-internet prompt instead, and clicks on a detached fragment are ignored.
 */
package app.ui2;

import android.view.View;

import com.talnodor.fragment.HomeFragment;

import app.ui3.BaseActivity;
import app.ui3.NoInternetPrompt;
import app.ui3.PodcastsDetailsAction;
import app.dispatch.MultiActionTask;
import app.util.AppUtils;
import app.session.SessionManager;

import androidx.fragment.app.Fragment;

public final class HomeItemClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int position;

    public HomeItemClickListener(HomeFragment homeFragment, int i) {
        this.fragment = homeFragment;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Fragment baseFragment = this.fragment;
        int podcastId = this.position;
        if (baseFragment.isAdded()) {
            if (!SessionManager.getInstance().connected) {
                // An offline user gets a prompt with no follow-up action, so the tap must be
                // repeated.
                NoInternetPrompt.show(baseFragment.requireActivity(), null);
                return;
            }
            PodcastsDetailsAction podcastsDetailsAction = new PodcastsDetailsAction();
            podcastsDetailsAction.setPodcastId(podcastId);
            // Stops when navigation succeeded, or when the host is not a BaseActivity and so
            // cannot show the error.
            if (AppUtils.navigateSafely(baseFragment.requireView(), podcastsDetailsAction) || !(baseFragment.getActivity() instanceof BaseActivity)) {
                return;
            }
            ((BaseActivity) baseFragment.requireActivity()).showNavigationError(new MultiActionTask(2, baseFragment, podcastsDetailsAction));
        }
    }
}
