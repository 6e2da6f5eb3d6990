/*
 * Handles the reply to a request that posts a comment on a video. On a successful reply, it shows
 * a confirmation snackbar, adds one to the badge on the second tab and scrolls the pager to that
 * page. This happens only while the fragment's lifecycle flag is set and the fragment is attached.
 * Network failures are ignored.
 */
package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slywebradio.R;

import app.ui.MiscUtils;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Callback;
import retrofit2.Call;

public final class CommentPostCallback implements Callback<BasicResponse<Void>> {
    public final FragmentVideoDetails fragment;

    public CommentPostCallback(FragmentVideoDetails fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, retrofit2.Response<BasicResponse<Void>> callResult) {
        var fragment = this.fragment;
        // The flag and isAdded checks both have to pass before requireView runs, because
        // requireView throws once the fragment has no view. An unsuccessful HTTP status is
        // silently dropped.
        if (((AtomicBoolean) fragment.lifecycleHelper.payload).get() && fragment.isAdded() && callResult.isSuccessful()) {
            MiscUtils.showSnackbar(R.string.commentaire_ajout, -1, fragment.requireView(), fragment.requireView());
            var tabLayout = fragment.tabLayout;
            if (tabLayout != null) {
                // Index 1 is both the tab whose badge is bumped and the pager page selected below.
                // requireNonNull throws if the layout has fewer than two tabs.
                var tab = tabLayout.getTabAt(1);
                Objects.requireNonNull(tab);
                // Increment the comment counter badge on the comments tab
                var badge = tab.getOrCreateBadge();
                // getOrCreateBadge keeps the existing count, so a badge showing 4 shows 5 after
                // this post.
                badge.setNumber(badge.getNumber() + 1);
                badge.setVisible(true);
            }
            fragment.viewPager.setCurrentItem(1, true);
        }
    }
}
