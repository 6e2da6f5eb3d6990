/*
 * Receives the server reply to a news comment deletion started by
 * NewsCommentsFragment.confirmDelete. A confirmed deletion removes the comment from the fragment's
 * adapter, switches to the empty state if nothing is left and shows a confirmation snackbar; a
 * refused reply or a network failure only shows an error snackbar. Both paths first check the
 * fragment's alive flag and isAdded, so replies arriving after the view is gone are dropped.
 */
package app.ui2;

import android.view.View;

import app.ui.MiscUtils;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public final class DeleteCommentCallback implements Callback<BasicResponse<Void>> {
    public final NewsCommentsFragment fragment;
    public final Comment comment;

    public DeleteCommentCallback(NewsCommentsFragment newsCommentsFragment, Comment comment) {
        this.fragment = newsCommentsFragment;
        this.comment = comment;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
        NewsCommentsFragment fragment = this.fragment;
        // The flag is cleared in onDestroyView, so this keeps late replies from touching a
        // destroyed view.
        if (!((AtomicBoolean) fragment.alive.payload).get()) {
            return;
        }
        if (!fragment.isAdded()) {
            return;
        }
        // Success needs a 2xx status, a body and isSuccess true; anything else counts as a failed
        // deletion.
        if (result.isSuccessful() && result.body() != null && result.body().isSuccess()) {
            ArrayList<Comment> arrayList = new ArrayList<>(fragment.commentsAdapter.getCurrentList());
            // remove matches by equals; if no element matches, the list is resubmitted unchanged.
            arrayList.remove(comment);
            fragment.commentsAdapter.submitList(arrayList);
            fragment.showEmptyState(arrayList.isEmpty());
            if (fragment.getView() != null) {
                MiscUtils.showSnackbar(R.string.commentaire_supprim, -1, fragment.getView(), fragment.getView());
            }
        } else if (fragment.getView() != null) {
            MiscUtils.showSnackbar(R.string.erreur_lors_de_la_suppression, -1, fragment.getView(), fragment.getView());
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable error) {
        NewsCommentsFragment fragment = this.fragment;
        if (((AtomicBoolean) fragment.alive.payload).get() && fragment.isAdded()) {
            if (fragment.getView() != null) {
                MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, fragment.getView(), fragment.getView());
            }
        }
    }
}
