/*
 * Shows the moderation log for one channel. onCreate reads the channel name from the arguments.
 * onCreateView sets the loader flag and inflates the layout. onViewCreated wires a RecyclerView to
 * a ModerationLogAdapter, shows the progress bar and enqueues a request for up to 50 entries,
 * whose reply goes to ModerationHistoryCallback. The ResultHandler flag is set when a view is
 * created and cleared when it is destroyed.
 */
package app.ui2;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import app.buffers.ResultHandler;
import app.ui.ModerationLogAdapter;
import app.ui.ResultMapper;
import com.talnodor.slywebradio.R;

/**
 * Fragment affichant les logs de modération.
 */
public class ModerationHistoryFragment extends Fragment {
    public String channelName;
    public ModerationLogAdapter adapter;
    public View emptyView;
    public TextView emptyMessage;
    public final ResultHandler loader = new ResultHandler();
    public ProgressBar progressBar;

    @Override
    public void onDestroyView() {
        // Cleared before the super call, so the flag is already off while the view is torn down.
        loader.clearFlag();
        super.onDestroyView();
    }

    @Override // app.base.BaseFragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        if (args != null) {
            // Without arguments or without that key, channelName stays null and is sent as null in
            // the request.
            this.channelName = args.getString("channel_name");
        }
    }

    @Override // app.base.BaseFragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.loader.setFlag();
        return inflater.inflate(R.layout.fragment_moderation_history_tab, container, false);
    }

    @Override // app.base.BaseFragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.modHistoryRecycler);
        this.progressBar = (ProgressBar) view.findViewById(R.id.modHistoryProgress);
        this.emptyView = view.findViewById(R.id.modHistoryEmpty);
        this.emptyMessage = (TextView) view.findViewById(R.id.tvEmptyMessage);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.adapter = new ModerationLogAdapter();
        recyclerView.setAdapter(this.adapter);
        // The progress bar may be missing from the layout, in which case it is skipped; 0 is
        // View.VISIBLE.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(0);
        }
        // The adapter, empty views and progress bar are all assigned above, before the callback
        // receives this fragment.
        ResultMapper.getService().getModerationLogs("getModerationLogs", this.channelName, 50, "YOUR_API_KEY").enqueue(new ModerationHistoryCallback(this));
    }
}
