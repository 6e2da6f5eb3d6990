package app.ui2;

import android.view.View;

import app.ui.MiscUtils;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Removes the comment from the list only after the server reports success.
 */
public final class DeleteCommentCallback implements gh.f_2<BasicResponse<Void>> {
    public final NewsCommentsFragment fragment;
    public final Comment comment;

    public DeleteCommentCallback(NewsCommentsFragment newsCommentsFragment, Comment comment) {
        this.fragment = newsCommentsFragment;
        this.comment = comment;
    }

    @Override
    public final void f(gh.d_2<BasicResponse<Void>> call, gh.c0_2<BasicResponse<Void>> result) {
        NewsCommentsFragment fragment = this.fragment;
        if (!((AtomicBoolean) fragment.alive.flag).get()) {
            return;
        }
        if (!fragment.y()) {
            return;
        }
        if (result.a.g() && result.b != null && result.b.isSuccess()) {
            // The list is copied and a new list is submitted. remove uses Comment equality, and
            // nothing changes if no element matches.
            ArrayList<Comment> arrayList = new ArrayList<>(fragment.commentsAdapter.d.f);
            arrayList.remove(comment);
            fragment.commentsAdapter.t(arrayList);
            fragment.showEmptyState(arrayList.isEmpty());
            // The snackbar is skipped while S is null.
            if (fragment.S != null) {
                int[] snackbarAttrs = Snackbar.D;
                MiscUtils.showSnackbar(R.string.commentaire_supprim, -1, fragment.S, fragment.S);
            }
        } else if (fragment.S != null) {
            int[] snackbarAttrs = Snackbar.D;
            MiscUtils.showSnackbar(R.string.erreur_lors_de_la_suppression, -1, fragment.S, fragment.S);
        }
    }

    @Override
    public final void g(gh.d_2<BasicResponse<Void>> call, Throwable error) {
        NewsCommentsFragment fragment = this.fragment;
        if (((AtomicBoolean) fragment.alive.flag).get() && fragment.y()) {
            if (fragment.S != null) {
                int[] snackbarAttrs = Snackbar.D;
                MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, fragment.S, fragment.S);
            }
        }
    }
}
