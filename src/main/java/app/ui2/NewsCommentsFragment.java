/*
 * Lists the comments of one news item, chosen by the news_id argument, in a RecyclerView with
 * pull-to-refresh and an empty-state view. onViewCreated configures the CommentAdapter with the
 * current user id, the super-admin validate rights and its listeners, then calls loadComments,
 * which fetches and filters the list. Deletion goes through confirmDelete, a confirmation sheet
 * and DeleteCommentCallback. The alive flag brackets the view's lifetime, and the network
 * callbacks in this document check it together with isAdded before touching any view.
 */
package app.ui2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.buffers.ListenerAdapter;
import app.buffers.ResultHandler;
import app.config.CallbackAdapter;
import app.ui.CommentAdapter;
import app.ui.ResultMapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.talnodor.api.models.Comment;
import com.talnodor.api.models.CommentData;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewsCommentsFragment extends androidx.fragment.app.Fragment {
    public RecyclerView recyclerView;
    public CommentAdapter commentsAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;

    /**
     * Callbacks read its payload as an AtomicBoolean and act only while it is true; setFlag runs
     * in onCreateView and clearFlag in onDestroyView.
     */
    public final ResultHandler alive = new ResultHandler();

    /**
     * -1 means no news item: loadComments then only stops the spinner, and onViewCreated shows the
     * empty state instead of loading.
     */
    public int newsId = -1;

    public NewsCommentsFragment() {}

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key keeps the -1 default.
            this.newsId = arguments.getInt("news_id", -1);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        this.alive.setFlag();
        return layoutInflater.inflate(com.talnodor.slywebradio.R.layout.layout_tab_news_comments, group, false);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down so replies arriving later are ignored.
        alive.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.recyclerView = (RecyclerView) view.findViewById(com.talnodor.slywebradio.R.id.recycler_view_comments);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(com.talnodor.slywebradio.R.id.swipe_refresh_comments);
        this.emptyView = view.findViewById(com.talnodor.slywebradio.R.id.layout_empty_state);
        this.swipeRefresh.setOnRefreshListener(new CallbackDispatcher2(this, 1));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.commentsAdapter = new CommentAdapter();
        int currentUserId = UserPreferencesStore.getServerUserId(requireContext());
        MultiCallback3 callback3 = new MultiCallback3(this, 0);
        this.commentsAdapter.currentUserId = currentUserId;
        this.commentsAdapter.reportListener = callback3;
        this.commentsAdapter.notifyDataSetChanged();
        this.recyclerView.setAdapter(this.commentsAdapter);
        // Validation is offered only to a super admin with an attached context, the same test
        // loadComments uses for pending comments.
        boolean canValidate = getContext() != null && UserPreferencesStore.isSuperAdmin(requireContext());
        CommentAdapter adapter = this.commentsAdapter;
        ListenerAdapter validateListener = new ListenerAdapter(this, 1);
        CallbackAdapter deleteListener = new CallbackAdapter(this, 2);
        adapter.canValidate = canValidate;
        adapter.validateListener = validateListener;
        adapter.deleteListener = deleteListener;
        adapter.submitList(adapter.getCurrentList());
        this.commentsAdapter.longClickListener = new MultiActionCallback(this, 1);
        if (this.newsId != -1) {
            loadComments();
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Does nothing when detached or given null. Nothing is sent to the server until the sheet
     * calls its listener; the reply then goes to DeleteCommentCallback, which removes this comment
     * from the list.
     */
    public final void confirmDelete(Comment comment) {
        if (!isAdded() || comment == null) {
            return;
        }
        DeleteConfirmationSheet sheet = DeleteConfirmationSheet.newInstance(getString(com.talnodor.slywebradio.R.string.supprimer_ce_commentaire), getString(com.talnodor.slywebradio.R.string.le_commentaire_sera_d_finitivement_supprim), comment.getComment());
        sheet.listener = () -> ResultMapper.getService().deleteNewsComment("deleteNewsComment", comment.getId(), "YOUR_API_KEY")
                .enqueue(new DeleteCommentCallback(this, comment));
        sheet.show(getChildFragmentManager(), "delete_news_comment");
    }

    public final void loadComments() {
        // With no attachment or no news id it only turns off a spinner already shown; the null
        // check covers swipeRefresh before onViewCreated has set it.
        if (!isAdded() || this.newsId == -1) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            return;
        }
        // The spinner stays on until a callback turns it off, which happens only while the flag
        // and isAdded still hold.
        this.swipeRefresh.setRefreshing(true);
        // 1 for super admins, 0 otherwise; sent to the server and reused below to decide which
        // comments to keep.
        int showPending = (getContext() != null && UserPreferencesStore.isSuperAdmin(requireContext())) ? 1 : 0;
        ResultMapper.getService().getNewsComments("getComments", this.newsId, "YOUR_API_KEY", showPending).enqueue(new Callback<BasicResponse<CommentData>>() {
            @Override
            public final void onResponse(Call<BasicResponse<CommentData>> call, Response<BasicResponse<CommentData>> result) {
                NewsCommentsFragment fragment = NewsCommentsFragment.this;
                if (((AtomicBoolean) fragment.alive.payload).get() && fragment.isAdded()) {
                    fragment.swipeRefresh.setRefreshing(false);
                    if (result.isSuccessful() && result.body() != null && result.body().isSuccess()) {
                        CommentData data = (CommentData) result.body().getData();
                        // A null data object or a null comment list both end as an empty list and
                        // the empty state.
                        List<Comment> list = data != null ? data.getComments() : new ArrayList<>();
                        ArrayList<Comment> arrayList = new ArrayList<>();
                        if (list != null) {
                            // Pending comments are only listed for super admins.
                            for (Comment comment : list) {
                                // e.g. with showPending 0, a comment whose pending value is 1 is
                                // dropped and one with 0 is kept.
                                if (comment.getPending() == 0 || showPending != 0) {
                                    arrayList.add(comment);
                                }
                            }
                        }
                        fragment.commentsAdapter.submitList(arrayList);
                        fragment.showEmptyState(arrayList.isEmpty());
                        return;
                    }
                    // On a refused reply the old rows stay in the adapter but are hidden, since
                    // the empty state replaces the RecyclerView.
                    Log.e("API_ERROR", fragment.getString(com.talnodor.slywebradio.R.string.erreur_serveur_ou_r_ponse_vide));
                    fragment.showEmptyState(true);
                }
            }

            @Override
            public final void onFailure(Call<BasicResponse<CommentData>> call, Throwable error) {
                NewsCommentsFragment fragment = NewsCommentsFragment.this;
                if (((AtomicBoolean) fragment.alive.payload).get() && fragment.isAdded()) {
                    fragment.swipeRefresh.setRefreshing(false);
                    Log.e("API_ERROR", fragment.getString(com.talnodor.slywebradio.R.string.erreur_r_seau) + error.getMessage());
                    // A network failure keeps any rows already loaded on screen; the empty state
                    // only appears when the adapter holds none.
                    if (fragment.commentsAdapter.getItemCount() == 0) {
                        fragment.showEmptyState(true);
                    }
                }
            }
        });
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE, so when both views exist exactly one of them is
     * visible; either may still be null before onViewCreated and is then skipped.
     */
    public final void showEmptyState(boolean empty) {
        View emptyView = this.emptyView;
        if (emptyView != null) emptyView.setVisibility(empty ? 0 : 8);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) recyclerView.setVisibility(!empty ? 0 : 8);
    }
}
