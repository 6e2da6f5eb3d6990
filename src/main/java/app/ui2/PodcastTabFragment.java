/*
 * Shows and manages the comments of one podcast. onCreate reads the id and gets the API service,
 * onCreateView raises the load flag and onDestroyView lowers it, and onViewCreated wires the
 * adapter's listeners before the first reload. reload sends getPodcastComments; its callback
 * filters pending comments, fills the adapter and switches between list and empty view through
 * showEmptyState. Deletion always goes through confirmDelete, reached from the delete button
 * directly or from the long-press actions sheet.
 */
package app.ui2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.buffers.ResultHandler;
import app.network.RadioApiService;
import app.ui.CommentAdapter;
import app.ui.ResultMapper;

import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.CommentResponse;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Comments tab of a podcast (page 1 of the podcast details pager), for the "podcast_id" argument.
 * Super admins also see pending comments and may validate them; anyone may report a comment, and
 * the delete button or a long press asks for confirmation first.
 */
public class PodcastTabFragment extends Fragment {
    /**
     * Network callbacks check this flag and isAdded() before touching any view.
     */
    public final ResultHandler loadState = new ResultHandler();
    /**
     * -1 means no podcast id was given; no request is made and only the empty state shows.
     */
    public int podcastId = -1;
    public RecyclerView recyclerView;
    public CommentAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;
    public RadioApiService api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A bundle without the key also yields -1, so it behaves the same as no bundle at all.
            this.podcastId = arguments.getInt("podcast_id", -1);
        }
        this.api = ResultMapper.getService();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is raised before onViewCreated's first reload and lowered when the view is
        // destroyed, so a reply to a request from an earlier view is dropped by the callbacks'
        // check.
        this.loadState.setFlag();
        return inflater.inflate(R.layout.layout_tab_news_comments, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.loadState.clearFlag();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = view.findViewById(R.id.recycler_view_comments);
        this.swipeRefresh = view.findViewById(R.id.swipe_refresh_comments);
        this.emptyView = view.findViewById(R.id.layout_empty_state);
        this.swipeRefresh.setOnRefreshListener(this::reload);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.adapter = new CommentAdapter();
        // The user id and super admin status are set on the adapter once per view, from the stored
        // preferences.
        this.adapter.currentUserId = UserPreferencesStore.getServerUserId(requireContext());
        this.adapter.canValidate = UserPreferencesStore.isSuperAdmin(requireContext());
        // Validation and reporting go to shared handler objects chosen by kind 9; deleting and
        // long press call back into this fragment.
        this.adapter.validateListener = new CompositeListener(this, 9);
        this.adapter.deleteListener = this::confirmDelete;
        this.adapter.reportListener = new ClickHandler(this, 9);
        this.adapter.longClickListener = this::showActions;
        this.recyclerView.setAdapter(this.adapter);
        // Without an id no request is sent; the empty view shows at once.
        if (this.podcastId != -1) {
            reload();
        } else {
            showEmptyState(true);
        }
    }

    /**
     * Loads the comments again; the details screen calls it when it shows another podcast.
     */
    public final void reload() {
        // The refresh spinner is stopped even when nothing is loaded, because a pull to refresh
        // has already started it.
        if (!isAdded() || this.podcastId == -1) {
            if (this.swipeRefresh != null) {
                this.swipeRefresh.setRefreshing(false);
            }
            return;
        }
        this.swipeRefresh.setRefreshing(true);
        // Pending comments are asked for, and kept, only for super admins.
        final int showPending = UserPreferencesStore.isSuperAdmin(requireContext()) ? 1 : 0;
        this.api.getPodcastComments("getPodcastComments", this.podcastId, "YOUR_API_KEY", showPending)
                .enqueue(new Callback<BasicResponse<CommentResponse>>() {
                    @Override
                    public void onResponse(Call<BasicResponse<CommentResponse>> call, Response<BasicResponse<CommentResponse>> result) {
                        PodcastTabFragment fragment = PodcastTabFragment.this;
                        if (!((AtomicBoolean) fragment.loadState.payload).get() || !fragment.isAdded()) return;
                        fragment.swipeRefresh.setRefreshing(false);
                        BasicResponse<CommentResponse> body = result.body();
                        if (result.isSuccessful() && body != null && body.isSuccess()) {
                            List<Comment> list = body.getData() != null ? body.getData().getComments() : null;
                            ArrayList<Comment> shown = new ArrayList<>();
                            if (list != null) {
                                for (Comment comment : list) {
                                    // With showPending 0 a comment whose pending value is non-zero
                                    // is dropped even if the server sends it; for example, three
                                    // comments with one pending show two for a normal user and all
                                    // three for a super admin.
                                    if (comment.getPending() == 0 || showPending != 0) {
                                        shown.add(comment);
                                    }
                                }
                            }
                            // A successful reply with no comments submits an empty list, which
                            // clears earlier comments and shows the empty view.
                            fragment.adapter.submitList(shown);
                            fragment.showEmptyState(shown.isEmpty());
                            return;
                        }
                        // A refused reply keeps the list as it was; with nothing shown, the empty
                        // state appears.
                        Log.e("API_ERROR", fragment.getString(R.string.erreur_serveur_ou_r_ponse_vide));
                        fragment.showEmptyState(fragment.adapter.getItemCount() == 0);
                    }

                    @Override
                    public void onFailure(Call<BasicResponse<CommentResponse>> call, Throwable error) {
                        PodcastTabFragment fragment = PodcastTabFragment.this;
                        if (!((AtomicBoolean) fragment.loadState.payload).get() || !fragment.isAdded()) return;
                        fragment.swipeRefresh.setRefreshing(false);
                        Log.e("API_ERROR", fragment.getString(R.string.erreur_r_seau) + error.getMessage());
                        // A failure while comments are already shown leaves them and the list's
                        // visibility as they were.
                        if (fragment.adapter.getItemCount() == 0) {
                            fragment.showEmptyState(true);
                        }
                    }
                });
    }

    /**
     * Asks before deleting; the confirmation sends deletePodcastComment (MediaCallbackHandler).
     */
    public final void confirmDelete(Comment comment) {
        // The sheet is filled with the title, the warning text and the comment's own text.
        if (!isAdded() || comment == null) return;
        DeleteConfirmationSheet sheet = DeleteConfirmationSheet.newInstance(
                getString(R.string.supprimer_ce_commentaire),
                getString(R.string.le_commentaire_sera_d_finitivement_supprim),
                comment.getComment());
        sheet.listener = new MediaCallbackHandler(this, comment);
        sheet.show(getChildFragmentManager(), "delete_podcast_comment");
    }

    public final void showActions(Comment comment) {
        // isStateSaved() avoids showing a sheet after onSaveInstanceState, when a fragment
        // transaction would throw.
        if (!isAdded() || isStateSaved()) return;
        CommentActionsSheet sheet = new CommentActionsSheet();
        sheet.comment = comment;
        // The sheet's delete choice leads back to confirmDelete, so a delete from a long press
        // also asks first.
        sheet.listener = this::confirmDelete;
        sheet.show(getChildFragmentManager(), "comment_actions");
    }

    public final void showEmptyState(boolean empty) {
        // Either view is null until onViewCreated has looked it up; each one is then skipped.
        if (this.emptyView != null) this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (this.recyclerView != null) this.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
