/*
 * Bottom sheet with two tabs over one search field: tab 0 lists the user's private conversations
 * and tab 1 lists members of the current chat channel. onViewCreated binds the views, builds both
 * adapters and listeners, selects tab 0, and starts two requests: conversations for the stored
 * server user id, and members of the current channel or "team". ResponseCallback2 and
 * MembersCallback receive the replies together with this fragment. applySearchFilter rebuilds the
 * current tab's visible list from its full list, and updateEmptyState shows the message only for
 * the tab on screen. One progress bar covers both requests, while two flags track them separately.
 */
package app.ui2;

import app.buffers.ResultHandler;
import app.core2.ChatChannelManager;
import app.network.RadioApiService;
import app.ui.ConversationAdapter;
import app.ui.MemberAdapter;
import app.ui.MemberDiffCallback;
import app.ui.ResultMapper;
import signin.CallbackHandler;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.talnodor.api.models.ChannelMember;
import com.talnodor.api.models.Conversation;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MembersDrawerFragment extends BottomSheetDialogFragment {
    public final ResultHandler subscriptions = new ResultHandler();
    public RadioApiService api;
    public ChatChannelManager userSession;
    public CallbackHandler analytics;
    public MemberAdapter memberAdapter;
    public ConversationAdapter conversationAdapter;
    public RecyclerView membersList;
    public RecyclerView conversationList;
    public ProgressBar progressBar;
    public TextView emptyStateText;
    public EditText searchInput;
    public TabLayout tabLayout;
    /**
     * 0 is conversations and 1 is members. selectTab sets it, and the filter and empty-state logic
     * read it.
     */
    public int tabIndex = 0;

    /**
     * Full conversation list as loaded. filteredConversations is the shown subset and is the very
     * list the conversation adapter holds, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList conversations = new ArrayList();
    public final ArrayList filteredConversations = new ArrayList();
    /**
     * Full member list. The adapter receives filtered copies of it through submitList.
     */
    public List<ChannelMember> members = new ArrayList();
    /**
     * Set to true when the conversations request starts. loadingMembers does the same for the
     * members request.
     */
    public boolean loadingConversations = false;
    public boolean loadingMembers = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions.setFlag();
        return inflater.inflate(R.layout.bottomsheet_members_drawer, container, false);
    }

    @Override
    public final void onViewCreated(View itemView, Bundle savedInstanceState) {
        this.conversationList = (RecyclerView) itemView.findViewById(R.id.rvConversations);
        this.membersList = (RecyclerView) itemView.findViewById(R.id.membersRecyclerView);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        this.emptyStateText = (TextView) itemView.findViewById(R.id.emptyStateText);
        this.searchInput = (EditText) itemView.findViewById(R.id.etSearchMembers);
        this.tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayoutMembers);
        ImageButton closeBtn = itemView.findViewById(R.id.btnCloseMembersDrawer);
        // If either list is missing, setup is skipped and only an error is logged, since the
        // adapters and selectTab depend on both.
        if (this.membersList != null && this.conversationList != null) {
            this.api = ResultMapper.getService();
            // An existing manager is kept, so one assigned before the view is created is reused.
            if (this.userSession == null) {
                this.userSession = new ChatChannelManager(requireContext());
            }
            // The adapter is given filteredConversations itself, so filtering only needs
            // notifyDataSetChanged afterwards.
            this.conversationAdapter = new ConversationAdapter(this.filteredConversations, new OpenPrivateChatConsumer(this));
            this.conversationList.setLayoutManager(new LinearLayoutManager(requireContext()));
            this.conversationList.setAdapter(this.conversationAdapter);
            this.memberAdapter = new MemberAdapter(new MemberDiffCallback());
            this.memberAdapter.memberListener = new CallbackDispatcher3(this, 2);
            this.membersList.setLayoutManager(new LinearLayoutManager(requireContext()));
            this.membersList.setAdapter(this.memberAdapter);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new MultiClickListener(this, 6));
            }
            if (this.tabLayout != null) {
                this.tabLayout.addOnTabSelectedListener(new ShowTabListener(this));
            }
            if (this.searchInput != null) {
                this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
            }
            // Selecting tab 0 now runs the filter over the still-empty lists and shows the
            // conversation empty message. setLoading(true) below hides that message again while
            // the requests run.
            selectTab(0);
            if (isAdded()) {
                int userId = UserPreferencesStore.getServerUserId(requireContext());
                // A user id of 0 or less skips the conversations request and shows the
                // conversation empty message.
                if (userId <= 0) {
                    updateEmptyState(0, true);
                } else {
                    this.loadingConversations = true;
                    setLoading(true);
                    this.api.getConversations("getConversations", userId, "API_KEY_PLACEHOLDER")
                            .enqueue(new ResponseCallback2(0, this));
                }
            }
            if (isAdded()) {
                String channel = this.userSession.currentChannelId;
                // A null or empty current channel id falls back to "team".
                String channel2 = channel != null && !channel.isEmpty() ? channel : "team";
                this.loadingMembers = true;
                setLoading(true);
                this.api.getChannelMembers("getChannelMembers", channel2, "API_KEY_PLACEHOLDER")
                        .enqueue(new MembersCallback(this));
                return;
            }
            return;
        }
        Log.e("MembersDrawer", "ERREUR: RecyclerView non trouv\u00e9!");
    }

    public final void applySearchFilter(String rawQuery) {
        // Null becomes an empty query, which matches every item. Other text is trimmed and
        // lower-cased with French rules, so "  Zoé " becomes "zoé" and matches "ZOÉ_fan".
        String query = rawQuery == null ? "" : rawQuery.trim().toLowerCase(Locale.FRENCH);
        if (this.tabIndex == 0) {
            this.filteredConversations.clear();
            for (Object item : this.conversations) {
                Conversation conversation = (Conversation) item;
                String n = conversation.getOtherUsername();
                // Substring match on the other user's name. A null name passes only when the query
                // is empty.
                if (query.isEmpty() || (n != null && n.toLowerCase(Locale.FRENCH).contains(query))) {
                    this.filteredConversations.add(conversation);
                }
            }
            // A full refresh is needed because the adapter's list was changed in place.
            this.conversationAdapter.notifyDataSetChanged();
            updateEmptyState(0, this.filteredConversations.isEmpty());
            return;
        }
        // A new list is built and submitted each time, so the shared members list itself is not
        // handed to the adapter.
        ArrayList<ChannelMember> filtered = new ArrayList();
        for (ChannelMember member : this.members) {
            String display = member.getUsername();
            if (query.isEmpty() || (display != null && display.toLowerCase(Locale.FRENCH).contains(query))) {
                filtered.add(member);
            }
        }
        this.memberAdapter.submitList(filtered);
        updateEmptyState(1, filtered.isEmpty());
    }

    /**
     * Shared by both requests. Showing the bar also hides the empty message, but hiding the bar
     * leaves the empty message as it was.
     */
    public final void setLoading(boolean isLoading) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(isLoading ? 0 : 8);
        }
        if (isLoading && this.emptyStateText != null) {
            this.emptyStateText.setVisibility(8);
        }
    }

    /**
     * Switches which list is visible and swaps the search hint, then reapplies the current search
     * text so the newly shown tab is filtered the same way.
     */
    public final void selectTab(int i) {
        this.tabIndex = i;
        this.conversationList.setVisibility(i == 0 ? 0 : 8);
        this.membersList.setVisibility(i == 1 ? 0 : 8);
        if (this.searchInput != null) {
            int hintRes = i == 0 ? R.string.rechercher_une_conversation : R.string.rechercher_un_membre;
            this.searchInput.setHint(getString(hintRes));
        }
        EditText editText = this.searchInput;
        applySearchFilter(editText != null ? editText.getText().toString() : "");
    }

    /**
     * Ignores calls for a tab that is not on screen, so a late reply for the hidden tab cannot
     * change the visible tab's message. For example, a members reply while tab 0 is shown changes
     * nothing.
     */
    public final void updateEmptyState(int tab, boolean empty) {
        if (tab == this.tabIndex && this.emptyStateText != null) {
            if (empty) {
                int emptyRes = this.tabIndex == 0 ? R.string.aucune_conversation_cliquez_sur_un_membre_pour_d_marrer_une_discussion : R.string.aucun_membre_trouv;
                this.emptyStateText.setText(getString(emptyRes));
                this.emptyStateText.setVisibility(0);
                return;
            }
            this.emptyStateText.setVisibility(8);
        }
    }
}
