package app.callbacks;

import android.view.View;

import app.ui.MiscUtils;
import app.ui2.PendingCommentsFragment;

import com.talnodor.api.models.Comment;
import com.talnodor.api.models.CommentData;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills {@link PendingCommentsFragment} with the comments awaiting moderation. The fragment's
 * comments list is the one its validate and delete callbacks later remove from.
 */
public final class PendingCommentsCallback implements Callback<BasicResponse<CommentData>> {
    public final PendingCommentsFragment fragment;

    public PendingCommentsCallback(PendingCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BasicResponse<CommentData>> call, Response<BasicResponse<CommentData>> result) {
        PendingCommentsFragment frag = this.fragment;
        // Views are left untouched once the flag is cleared or the fragment is detached.
        if (!((AtomicBoolean) frag.loadState.payload).get() || !frag.isAdded()) return;
        frag.shimmerLayout.stopShimmer();
        frag.shimmerLayout.setVisibility(View.GONE);
        BasicResponse<CommentData> body = result.body();
        List<Comment> list = null;
        if (result.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
            list = body.getData().getComments();
        }
        frag.comments.clear();
        if (list != null) {
            frag.comments.addAll(list);
        }
        // The adapter gets a copy, so later removals from comments go through submitList.
        frag.adapter.submitList(new java.util.ArrayList<>(frag.comments));
        boolean empty = frag.comments.isEmpty();
        frag.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        frag.emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        // A failed reply is told apart from an empty moderation queue.
        if (list == null && frag.getView() != null) {
            MiscUtils.showSnackbar(R.string.erreur_de_chargement, -1, frag.getView(), frag.getView());
        }
    }

    @Override
    public void onFailure(Call<BasicResponse<CommentData>> call, Throwable t) {
        PendingCommentsFragment frag = this.fragment;
        if (!((AtomicBoolean) frag.loadState.payload).get() || !frag.isAdded()) return;
        frag.shimmerLayout.stopShimmer();
        frag.shimmerLayout.setVisibility(View.GONE);
        frag.recyclerView.setVisibility(View.GONE);
        frag.emptyState.setVisibility(View.VISIBLE);
        if (frag.getView() != null) {
            MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, frag.getView(), frag.getView());
        }
    }
}
