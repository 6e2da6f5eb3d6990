/*
 * Handles the server's reply to a posted news comment. On a successful HTTP reply it shows a
 * confirmation snackbar, sends an audience event naming the article, records the comment count as
 * seen for the selected tab, scrolls to that tab and moves the details pager to its second page.
 * An unsuccessful reply changes nothing on screen.
 */
package app.ui2;

import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui.MiscUtils;
import app.audience.ImmersiveController;

import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Callback;
import retrofit2.Call;

/**
 * Appelé de manière asynchrone une fois que le commentaire de l'utilisateur sur
 * l'actualité a été envoyé au backend.
 * Elle confirme l'ajout du commentaire via Snackbar, notifie le système ImmersiveController,
 * et bascule le focus de l'interface utilisateur vers l'onglet Commentaires.
 */
public final class CommentPostCallback2 implements Callback<BasicResponse<Void>> {

    public final FragmentNewsDetails fragment;
    /**
     * Id used as the audience event's key; the fragment's own newsId is passed to the same call as
     * a separate argument.
     */
    public final int newsId;

    public CommentPostCallback2(FragmentNewsDetails fragment, int newsId) {
        this.fragment = fragment;
        this.newsId = newsId;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, retrofit2.Response<BasicResponse<Void>> result) {
        FragmentNewsDetails fragment = this.fragment;
        // The fragment's flag must still be true and the fragment attached; a reply that arrives
        // after the screen is left is dropped.
        if (!((AtomicBoolean) fragment.stateHelper.payload).get() || !fragment.isAdded()) return;
        // Only the HTTP status is checked, so any 2xx reply is confirmed without reading the body.
        if (result.isSuccessful()) {
            View view = fragment.requireView();
            MiscUtils.showSnackbar(R.string.commentaire_ajout, -1, view, view);
            // An exception from the audience event is logged here, so it does not stop the seen
            // count and tab switch below.
            try {
                // The event needs a known title and a positive id; an id of 0 skips it.
                if (fragment.getContext() != null && fragment.newsTitle != null && newsId > 0) {
                    String commentTitle = fragment.getString(R.string.a_comment_l_article) + fragment.newsTitle;
                    ImmersiveController.sendAudienceEvent(
                            String.valueOf(newsId),
                            commentTitle,
                            "ic_comment",
                            fragment.newsId,
                            null
                    );
                }
            } catch (Exception e) {
                Log.d("AudienceEvent", "Erreur comment news: " + e.getMessage());
            }

            if (fragment.getContext() != null && fragment.newsId > 0) {
                // Stores the selected tab under the fragment's news id, then scrolls back to that
                // tab.
                UserPreferencesStore.setCommentSeenCount(
                        fragment.getContext(), "news", fragment.newsId, fragment.selectedTab);
                fragment.scrollToTab(fragment.selectedTab);
            }
            if (fragment.viewPager != null) {
                // Page index 1 is shown with a smooth scroll.
                fragment.viewPager.setCurrentItem(1, true);
            }
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable error) {
    }
}
