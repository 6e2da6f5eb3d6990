/*
 * Shows pinned chat messages in a list that fills from the top, with a back button and an
 * empty-state block. The subscription flag is set in onCreateView and cleared in onDestroyView, so
 * it spans the view's lifetime. onViewCreated binds the views, installs a new ChatMessageAdapter
 * and requests chat messages, and ResponseCallback in mode 2 receives the reply with this
 * fragment. showEmptyState replaces the list with a pin icon and fixed texts.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slywebradio.R;

import app.buffers.ResultHandler;
import app.network.RadioApiService;
import app.ui.ChatMessageAdapter;
import app.ui.ResultMapper;

public class PinnedMessagesFragment extends androidx.fragment.app.Fragment {

    public final ResultHandler subscriptions = new ResultHandler();


    public RecyclerView messagesList;
    public ChatMessageAdapter pinnedAdapter;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptyMessage;

    public ActionCallback actionCallback;
    public RadioApiService api;

    /**
     * Needs the views bound by onViewCreated. If called earlier, it throws NullPointerException on
     * the null fields.
     */
    public static void showEmptyState(PinnedMessagesFragment fragment) {
        fragment.messagesList.setVisibility(View.GONE);
        fragment.emptyIcon.setVisibility(View.VISIBLE);
        fragment.emptyTitle.setVisibility(View.VISIBLE);
        fragment.emptyMessage.setVisibility(View.VISIBLE);

        fragment.emptyIcon.setImageResource(R.drawable.ic_pin);
        fragment.emptyTitle.setText(R.string.aucun_message_pingl);
        fragment.emptyMessage.setText(R.string.les_messages_pingl_s_appara_tront_ici);

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions.setFlag();

        return inflater.inflate(R.layout.fragment_pinned_messages, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag before super keeps it false for the rest of the view teardown.
        subscriptions.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        messagesList = view.findViewById(R.id.recyclerPinned);
        emptyIcon = view.findViewById(R.id.ivEmptyState);
        emptyTitle = view.findViewById(R.id.tvEmptyTitle);
        emptyMessage = view.findViewById(R.id.tvEmptyMessage);
        ImageButton backBtn = view.findViewById(R.id.btnBackPinned);
        api = ResultMapper.getService();
        requireContext();
        LinearLayoutManager lm = new LinearLayoutManager(requireContext());
        // false keeps items filling from the top of the list rather than stacking against the
        // bottom.
        lm.setStackFromEnd(false);
        messagesList.setLayoutManager(lm);
        pinnedAdapter = new ChatMessageAdapter();
        messagesList.setAdapter(pinnedAdapter);
        backBtn.setOnClickListener(new FragmentClickHandler(this, 8));
        // The request is sent on every view creation. ResponseCallback in mode 2 handles the
        // reply.
        api.getChatMessages("getChatMessages", "API_KEY_PLACEHOLDER")
                .enqueue(new ResponseCallback(this, 2));
    }
}
