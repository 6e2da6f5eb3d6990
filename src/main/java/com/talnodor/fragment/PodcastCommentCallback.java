package com.talnodor.fragment;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui2.DispatchCallback;
import retrofit2.Response;
import app.ui.MiscUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles the response to posting a podcast comment: remembers that the
 * podcast was commented, updates the comment count and switches to the
 * comments tab.
 */
public final class PodcastCommentCallback implements retrofit2.Callback<BasicResponse<Void>> {

    public final FragmentPodcastsDetails fragment;

    public PodcastCommentCallback(FragmentPodcastsDetails fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(retrofit2.Call<BasicResponse<Void>> call,
                  Response<BasicResponse<Void>> result) {
        // The guard flag is checked before the context and the root view are read.
        if (!((AtomicBoolean) fragment.lifecycleGuard.payload).get()) return;
        Context ctx = fragment.getContext();
        View root = fragment.getView();
        // A missing context or root view returns without any feedback, even after a successful
        // post.
        if (!fragment.isAdded() || ctx == null || root == null) return;
        // Success needs both a successful HTTP response and isSuccess() in the body. Anything else
        // falls through to the error snackbar.
        if (result.isSuccessful()
                && result.body() != null
                && result.body().isSuccess()) {
            // Remember that this podcast has been commented
            int podcastId = fragment.podcastId;
            // The flag is stored per podcast, e.g. key commented_42 for podcast 42.
            ctx.getSharedPreferences("pod_activity", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("commented_" + podcastId, true)
                    .apply();

            // Feedback - "Comment added"
            Snackbar
                    .make(root,
                    root.getResources()
                            .getText(R.string.commentaire_ajout),
                    Snackbar.LENGTH_SHORT)
                    .show();

            // The context is fetched again after the snackbar, and the step is skipped if
            // fragment.isAdded() is now false.
            Context ctx2 = fragment.getContext();
            if (fragment.isAdded() && ctx2 != null) {
                // Update the per-podcast comment count and the comments tab
                if (fragment.getContext() != null && fragment.podcastId > 0) {
                    // The count is stored only for a positive podcastId.
                    UserPreferencesStore.setCommentSeenCount(
                        fragment.getContext(), "podcast",
                        fragment.podcastId, fragment.commentCount);
                    fragment.updateCommentTab(fragment.commentCount);
                }
                if (fragment.viewPager != null) fragment.viewPager.setCurrentItem(1, true);
            }

            String commentText = fragment.getString(R.string.a_comment_le_podcast);
            // The return keeps the error snackbar from showing after a success.
            fragment.ensureUserId(new DispatchCallback(0, this, commentText));
            return;
        }
        // Reached for any non-success response, including a body that reports failure.
        MiscUtils.showSnackbar(R.string.erreur_lors_de_l_envoi, -1, root, root);
    }

    @Override
    public void onFailure(retrofit2.Call<BasicResponse<Void>> call, Throwable t) {
        if (!((AtomicBoolean) fragment.lifecycleGuard.payload).get()) return;
        View root = fragment.getView();
        if (!fragment.isAdded() || root == null) return;
        // Transport failures get a network message, distinct from the message for a rejected post.
        MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, root, root);
    }
}
