package app.ui2;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui.MiscUtils;
import http.ApiCall;
import http.ApiCallback;
import http.CallResult;
import logging.Logger;
import tracking.ImmersiveController;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Appelé de manière asynchrone une fois que le commentaire de l'utilisateur sur
 * l'actualité a été envoyé au backend.
 * Elle confirme l'ajout du commentaire via Snackbar, notifie le système ImmersiveController,
 * et bascule le focus de l'interface utilisateur vers l'onglet Commentaires.
 */
public final class CommentPostCallback2 implements ApiCallback<BasicResponse<Void>> {

    public final FragmentNewsDetails fragment;
    public final int newsId;

    public CommentPostCallback2(FragmentNewsDetails fragment, int newsId) {
        this.fragment = fragment;
        this.newsId = newsId;
    }

    @Override
    public final void onResponse(ApiCall<BasicResponse<Void>> call, CallResult<BasicResponse<Void>> result) {
        FragmentNewsDetails fragment = this.fragment;
        // Ignored once the view scope is closed or the fragment is detached.
        if (!((AtomicBoolean) fragment.viewScope.active).get() || !fragment.isAdded()) return;
        // Only a successful status does anything. A failed status is silent, and so is onFailure.
        if (result.rawResponse.isSuccessful()) {
            View view = fragment.requireView();
            int[] styleAttrs = Snackbar.D;
            MiscUtils.showSnackbar(R.string.commentaire_ajout, -1, view, view);
            // Errors from event logging are caught and logged, so they never block the tab update
            // or the page switch that follow.
            try {
                // The event is logged only with a known title and a positive newsId from the
                // constructor. The fragment's own newsId is passed alongside it.
                if (fragment.getContext() != null && fragment.newsTitle != null && newsId > 0) {
                    String commentTitle = fragment.getString(R.string.a_comment_l_article) + fragment.newsTitle;
                    ImmersiveController.logEvent(
                            String.valueOf(newsId),
                            commentTitle,
                            "ic_comment",
                            fragment.newsId,
                            null
                    );
                }
            } catch (Exception e) {
                Logger.d("AudienceEvent", "Erreur comment news: " + e.getMessage());
            }

            // Runs only while a context exists and fragment.newsId is positive. Both calls use the
            // current selectedTab.
            if (fragment.getContext() != null && fragment.newsId > 0) {
                UserPreferencesStore.setCommentSeenCount(
                        fragment.getContext(), "news", fragment.newsId, fragment.selectedTab);
                fragment.scrollToTab(fragment.selectedTab);
            }
            if (fragment.viewPager != null) {
                fragment.viewPager.b(1, true);
            }
        }
    }

    @Override
    public final void onFailure(ApiCall<BasicResponse<Void>> call, Throwable error) {
    }
}
