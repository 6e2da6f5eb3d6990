/*
 * Tab fragment that lists the comments for one show. onCreate reads show_id from the arguments,
 * using -1 when it is absent, and gets the API service. onCreateView sets the lifecycle flag and
 * onDestroyView clears it, so the flag is set only between those two calls. onViewCreated binds
 * the views, the refresh and add-review listeners, and a CommentAdapter given the current user id.
 * It then starts loading comments when a show id is present. setEmptyStateVisible switches between
 * the list and the empty state.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.buffers.ResultHandler;
import androidx.fragment.app.Fragment;
import app.network.RadioApiService;
import app.ui.CommentAdapter;
import app.ui.MultiClickListener;
import app.ui.ResultMapper;

import com.google.android.material.button.MaterialButton;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

public class ShowCommentsFragment extends Fragment {

    public final ResultHandler lifecycleHelper = new ResultHandler();
    /**
     * -1 means no show, so onViewCreated then sends no request and never starts the spinner.
     */
    public int showId = -1;
    
    public RecyclerView commentsList;
    public CommentAdapter commentsAdapter;
    public RadioApiService commentsRepository;
    public SwipeRefreshLayout refreshLayout;
    public View emptyStateView;
    public MaterialButton addReviewButton;

        /**
         * Requires onViewCreated to have bound both views; after the call, exactly one of the list
         * and the empty state is visible.
         */
        public static void setEmptyStateVisible(ShowCommentsFragment fragment, boolean isEmpty) {
        fragment.emptyStateView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        fragment.commentsList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            showId = arguments.getInt("show_id", -1);
        }
        commentsRepository = ResultMapper.getService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
lifecycleHelper.setFlag();
                        return inflater.inflate(R.layout.fragment_tab_show_comments, container, false);
}

    @Override
    public void onDestroyView() {
        // The flag is cleared before super.onDestroyView() runs, so callbacks that check it stop
        // touching the view from that point on.
        lifecycleHelper.clearFlag();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        commentsList = view.findViewById(R.id.recycler_view_comments);
        refreshLayout = view.findViewById(R.id.swipe_refresh_comments);
        emptyStateView = view.findViewById(R.id.layout_empty_state);
        addReviewButton = view.findViewById(R.id.btn_add_review);

        refreshLayout.setOnRefreshListener(new ResultListener(this, 6));
        addReviewButton.setOnClickListener(new MultiClickListener(this, 4));

        commentsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        commentsAdapter = new CommentAdapter();
        int currentUserId = UserPreferencesStore.getServerUserId(requireContext());
        ListenerAdapter commentListener = new ListenerAdapter(this, 6);
        // The user id and report listener are set on the adapter before it is attached to the
        // list, so the first bind already sees them.
        commentsAdapter.currentUserId = currentUserId;
        commentsAdapter.reportListener = commentListener;
        commentsAdapter.notifyDataSetChanged();
        commentsList.setAdapter(commentsAdapter);

        if (showId != -1) {
            // The spinner is switched on before enqueue so it shows while the request runs, and
            // CallbackHandler with kind 0 receives the result.
            refreshLayout.setRefreshing(true);
            commentsRepository.getShowComments("getShowComments", showId, "YOUR_API_KEY").enqueue(new CallbackHandler(this, 0));
        }
    }
}
