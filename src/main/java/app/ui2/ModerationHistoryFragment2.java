/*
 * Fragment tab that lists moderation log entries. onCreateView sets loadingGuard's flag and
 * inflates the layout, and onDestroyView clears the flag again. onViewCreated wires the list and
 * adapter, shows the progress bar and enqueues one log request. That request's reply goes to a
 * ModerationLogsCallback that holds this fragment.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buffers.ResultHandler;
import app.network.ApiClient;
import app.ui.ModerationLogAdapter;
import com.talnodor.slywebradio.R;

public class ModerationHistoryFragment2 extends androidx.fragment.app.Fragment {
    public ModerationLogAdapter adapter;
    public ProgressBar progressBar;
    public View emptyView;
    public TextView emptyMessage;
    /**
     * Created with the fragment rather than the view, so it outlives each view; only its flag
     * follows the view's creation and destruction.
     */
    public final ResultHandler loadingGuard = new ResultHandler();
    
    @androidx.annotation.Nullable
    @java.lang.Override
    public final android.view.View onCreateView(@androidx.annotation.NonNull
    android.view.LayoutInflater inflater, @androidx.annotation.Nullable
    android.view.ViewGroup container, @androidx.annotation.Nullable
    android.os.Bundle savedInstanceState) {
        loadingGuard.setFlag();
        return inflater.inflate(R.layout.fragment_moderation_history_tab, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass tears the view down.
        loadingGuard.clearFlag();
        super.onDestroyView();
    }
    
    @java.lang.Override
    public final void onViewCreated(@androidx.annotation.NonNull
    android.view.View view, @androidx.annotation.Nullable
    android.os.Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.modHistoryRecycler);
        // These view fields come from the layout by id, and only progressBar is null-checked
        // before use here.
        progressBar = view.findViewById(R.id.modHistoryProgress);
        emptyView = view.findViewById(R.id.modHistoryEmpty);
        emptyMessage = view.findViewById(R.id.tvEmptyMessage);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        java.util.ArrayList<java.lang.Object> listAccum = new java.util.ArrayList<java.lang.Object>();
        // The adapter is attached before the request is sent, so the list already exists when the
        // reply arrives.
        adapter = new ModerationLogAdapter();
        recyclerView.setAdapter(adapter);
        if (progressBar != null) {
            progressBar.setVisibility(android.view.View.VISIBLE);
        }
        ApiClient.getInstance().getClass();
        java.lang.String action = "getModerationLogs";
        java.lang.String token = "";
        int page = 50;
        // The request runs asynchronously, and nothing in this class hides the progress bar once
        // it is shown.
        ApiClient.getService().getModerationLogs(action, token, page, "YOUR_API_KEY").enqueue(new ModerationLogsCallback(this));
    }
    
}
