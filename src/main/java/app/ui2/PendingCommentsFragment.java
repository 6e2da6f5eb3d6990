/*
 * Lists comments awaiting moderation for one content type, taken from the fragment arguments:
 * show, news or podcast. Once the view is created, it sets up a list whose adapter lets each
 * comment be validated, deleted or long-pressed. It then requests the pending comments and sends
 * the reply to PendingCommentsCallback. loadState is raised when the view is created and lowered
 * when it is destroyed. Deleting goes through a confirmation sheet whose listener receives the
 * comment.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.CommentData;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

import app.buffers.ResultHandler;
import app.callbacks.PendingCommentsCallback;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.CommentAdapter;
import retrofit2.Call;

public class PendingCommentsFragment extends Fragment {

	public static final String ARG_TYPE = "type"; // "show" ou "news" ou "podcast"

	/**
	 * Defaults to show; onViewCreated replaces it from the arguments.
	 */
	public String type = "show";
	public RadioApiService api;
	public RecyclerView recyclerView;
	public CommentAdapter adapter;
	public ShimmerFrameLayout shimmerLayout;
	public View emptyState;
	/**
	 * Set in onCreateView and cleared in onDestroyView, so it marks whether a view currently
	 * exists.
	 */
	public final ResultHandler loadState = new ResultHandler();
	public final ArrayList<Comment> comments = new ArrayList<>();

	public PendingCommentsFragment() {
	}

	/**
	 * Use this instead of the constructor, so the type survives fragment re-creation through the
	 * arguments bundle.
	 */
	public static PendingCommentsFragment newInstance(String type) {
		PendingCommentsFragment fragment = new PendingCommentsFragment();
		Bundle args = new Bundle();
		args.putString(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		this.loadState.setFlag();
		return inflater.inflate(R.layout.fragment_pending_comments_list, parent, false);
	}

	@Override
	public void onDestroyView() {
		// Cleared before the view is torn down, so later reads of the flag already see the view as
		// gone.
		loadState.clearFlag();
		super.onDestroyView();
	}

	@Override
	public final void onViewCreated(View v, Bundle b) {
		Bundle args = getArguments();
		if (args != null) {
			// getString with a default also returns show for a null entry, so type is non-null for
			// the switch below.
			this.type = args.getString(ARG_TYPE, "show");
		}
		this.recyclerView = v.findViewById(R.id.recycler_pending_comments);
		this.shimmerLayout = v.findViewById(R.id.shimmer_pending_comments);
		this.emptyState = v.findViewById(R.id.empty_state_pending_comments);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		this.adapter = new CommentAdapter();

		// Les commentaires en attente peuvent être validés ou supprimés
		this.adapter.canValidate = true;
		this.adapter.validateListener = new ClickHandler(this, 4);
		this.adapter.deleteListener = new CompositeListener(this, 8);

		this.adapter.submitList(this.adapter.getCurrentList());
		this.adapter.longClickListener = new MultiTargetCallback(this, 3);
		this.recyclerView.setAdapter(this.adapter);
		ApiClient.getInstance();
		this.api = ApiClient.getService();

		// Appeler l'API selon le type
		Call<BasicResponse<CommentData>> call;
		// Any type other than news or podcast, including unknown values, loads pending show
		// comments through getCommentData.
		switch (this.type) {
			case "news": {
				call = this.api.getAllComments("getPendingNewsComments", "YOUR_API_KEY");
				break;
			}
			case "podcast": {
				call = this.api.getAllComments("getPendingPodcastComments", "YOUR_API_KEY");
				break;
			}
			default: {
				call = this.api.getCommentData("getPendingShowComments", "YOUR_API_KEY");
				break;
			}
		}
		call.enqueue(new PendingCommentsCallback(this));
	}

	public final void showDeleteCommentDialog(Comment comment) {
		// Show a delete confirmation dialog
		if (!isAdded() || comment == null) return;
		DeleteConfirmationSheet dialog = DeleteConfirmationSheet.newInstance(
				getString(R.string.delete_comment_title),
				getString(R.string.delete_comment_description),
				comment.getComment());
		dialog.listener = new DispatchCallback(1, this, comment);
		dialog.show(getChildFragmentManager(), "delete_pending_comment");
	}


}
