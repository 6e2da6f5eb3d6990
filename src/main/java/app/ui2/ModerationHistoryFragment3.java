/*
 * Shows a moderation log list in a fragment tab. onCreate reads the target_user_id argument.
 * onViewCreated then either shows a prompt when no positive id was given, or shows the progress
 * bar and queues a getModerationLogs request for up to 50 entries. That reply goes to a
 * ModerationHistoryCallback2 holding this fragment.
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

import app.buffers.ResultHandler;
import app.network.ApiClient;
import app.ui.ModerationLogAdapter;

import com.talnodor.slywebradio.R;

import java.util.ArrayList;

/**
 * Moderation history for a specific user.
 */
public class ModerationHistoryFragment3 extends androidx.fragment.app.Fragment {

    public ModerationLogAdapter adapter;
    public final ResultHandler loadingHelper = new ResultHandler();

    public ProgressBar progressBar;
    public View emptyView;
    public TextView emptyMessage;

    public int targetUserId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // A missing argument leaves the id at 0, which onViewCreated treats as no user
            // selected.
            targetUserId = arguments.getInt("target_user_id", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // The flag is raised when the view is inflated and cleared in onDestroyView before the
        // view goes, so it marks whether a view currently exists.
        loadingHelper.setFlag();
        return inflater.inflate(R.layout.fragment_moderation_history_tab, container, false);
    }

    @Override
    public final void onDestroyView() {
        loadingHelper.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.modHistoryRecycler);
        progressBar = view.findViewById(R.id.modHistoryProgress);
        emptyView = view.findViewById(R.id.modHistoryEmpty);
        emptyMessage = view.findViewById(R.id.tvEmptyMessage);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        new ArrayList<>();
        // The adapter starts empty and is attached before any request is made.
        adapter = new ModerationLogAdapter();
        recyclerView.setAdapter(adapter);

        // A zero or negative id shows the prompt in the empty view, hides the progress bar and
        // returns without a request; each view is null-checked before use.
        if (targetUserId <= 0) {
            if (emptyView != null) {
                if (emptyMessage != null) emptyMessage.setText(R.string.cliquez_sur_un_utilisateur_pour_voir_son_historique_de_blocs_bans);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            return;
        }

        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance();
        ApiClient.getService().getModerationLogs("getModerationLogs", "", 50, "YOUR_API_KEY")
                .enqueue(new ModerationHistoryCallback2(this));
    }
}
