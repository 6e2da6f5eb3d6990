/*
 * Hosts the chat screen: a ChatFragment for messages, a header with back and pinned-message
 * buttons, and a mini player at the bottom that follows PlayerStateStore. onCreate builds a
 * ChatChannelManager and an UnreadMessageManager, hands both to the fragment and then applies the
 * channel named in the launch intent. onNewIntent repeats that choice when the activity is already
 * open. The channel comes from the "channel" extra; "direct" combined with a positive
 * "privateUserId" becomes a per-user direct-message channel name built by ResultMapper.concatInt.
 * handleChannelIntent checks the channel's required level before switching.
 */
package com.talnodor.slyradiotv;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui.HomeClickListener;
import app.ui.ResultMapper;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiClient;
import app.network.RadioApiService;
import app.network.UserRoleManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.talnodor.api.models.ChatChannel;
import com.talnodor.player.PlayerStateStore;
import com.talnodor.slywebradio.R;

import app.ui2.ActionClickListener3;
import app.ui2.ChatFragment;
import app.ui2.ClickDispatcher2;
import app.ui2.ClickHandler3;
import app.ui2.PinnedMessagesFragment;

import app.ui3.PlayerInfoObserver;

import app.core2.ChatChannelManager;
import app.core2.ReduceMotionChecker;
import app.core2.UnreadMessageManager;

public class ChatActivity extends AppCompatActivity {
    public static final int initialState = 0;
    /**
     * Set to false by removeChatFragments when the chat is shown again.
     */
    public boolean chatVisible = false;

    // ─── Mini-player bas ─────────────────────────────────────────────────────
    public ImageView miniCover;
    public TextView miniTitle, miniArtist;

    // ─── Chat ──────────────────────────────────────────────────────────────
    public ChatFragment chatFragment;
    public PinnedMessagesFragment chatController;
    public ChatChannelManager channelLoader;
    public UnreadMessageManager presenceTracker;
    public RadioApiService apiService;
    public ImageButton pinnedMessagesButton;

    // ─── Mini-player : lecture/pause ─────────────────────────────────────────
    public ImageButton miniPlayPause;
    /**
     * Kept as a field so onDestroy can cancel the endless rotation.
     */
    private ObjectAnimator rotate;

    // ─── Cycle de vie ───────────────────────────────────────────────────────
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TextView pinnedCountLabel; // <compteur messages épinglés>
        ImageButton btnBackChat; // <bouton retour en haut>

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Header
        btnBackChat = findViewById(R.id.btnBackChat);
        btnBackChat.setOnClickListener(new ClickHandler3(this, 10));

        // Bouton messages épinglés + compteur
        pinnedMessagesButton = findViewById(R.id.btnPinnedMessages);
        pinnedCountLabel = findViewById(R.id.pinnedBadge);
        // The pinned button may be absent from the layout, so every use of it checks for null.
        if (pinnedMessagesButton != null)
            pinnedMessagesButton.setOnClickListener(new ActionClickListener3(this, 8));

        // Init components & load data
        channelLoader = new ChatChannelManager(this);
        presenceTracker = new UnreadMessageManager(this);
        apiService = ApiClient.getService();
        // handleChannelIntent later reads the role from this singleton and applies the guest role
        // if none is set.
        UserRoleManager.getInstance().load(this);

        // Mini-player bindings
        miniCover = findViewById(R.id.ivMiniCover);
        miniTitle = findViewById(R.id.tvMiniTitle);
        miniArtist = findViewById(R.id.tvMiniArtist);
        miniPlayPause = findViewById(R.id.btnMiniPlayPause);

        // Démarrer rotation cover
        rotate = ObjectAnimator.ofFloat(miniCover, "rotation", 0f, 360f);
        // The cover makes one full turn every 10 s and repeats until onDestroy cancels it. It is
        // not started when ReduceMotionChecker reports that animations are disabled.
        rotate.setDuration(10000);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setRepeatMode(ObjectAnimator.RESTART);
        if (!ReduceMotionChecker.isAnimationDisabled(this)) {
            rotate.start();
        }

        // Observing with this activity as lifecycle owner stops updates automatically once the
        // activity is destroyed.
        PlayerStateStore.getInstance().stateLiveData.observe(this, new PlayerInfoObserver(this));

        miniPlayPause.setOnClickListener(new ClickDispatcher2(this, 9));
        miniPlayPause.setImageResource(R.drawable.ic_pause);

        // ─── Lire canal demandé via Intent ───────────────────────────────────────────
        String requestedChannel = getIntent().getStringExtra("channel");
        // A missing or empty extra leaves whatever channel ChatChannelManager starts with.
        if (requestedChannel != null && !requestedChannel.isEmpty()) {
            if ("direct".equals(requestedChannel)) {
                int privateUserId = getIntent().getIntExtra("privateUserId", -1);
                String privateUsername = getIntent().getStringExtra("privateUsername");
                // Example: privateUserId 42 gives the name concatInt(42, "direct_"). Without a
                // positive id, the literal "direct" is used as the channel name.
                if (privateUserId > 0) {
                    // Construire un nom de canal unique pour ce DM
                    String dmChannelName = ResultMapper.concatInt(privateUserId, "direct_");
                    channelLoader.setCurrentChannel(dmChannelName);
                } else {
                    channelLoader.setCurrentChannel(requestedChannel);
                }
            } else {
                channelLoader.setCurrentChannel(requestedChannel);
            }
        }
        // ─── Chat Fragment ──────────────────────────────────────────────────
        if (savedInstanceState == null) {
            chatFragment = new ChatFragment();
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.chatFragmentContainer, chatFragment, null);
            tx.commit();

            // executePendingTransactions runs the commit now rather than later, so the fragment is
            // attached when handleChannelIntent runs at the end of onCreate.
            getSupportFragmentManager().executePendingTransactions();
            // These are plain fields, so a restored fragment instance has lost them, and both
            // branches must assign them.
            chatFragment.channelState = channelLoader;
            chatFragment.messageStore = presenceTracker;
        } else {
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chatFragmentContainer);
            if (chatFragment != null) {
                chatFragment.channelState = channelLoader;
                chatFragment.messageStore = presenceTracker;
            }
        }

        // ─── Appliquer le canal demandé via l'Intent ─────
        handleChannelIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // The rotation repeats forever, so it is cancelled here so that it does not keep running
        // on the destroyed view.
        if (rotate != null) {
            rotate.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras instead of the launch ones.
        setIntent(intent);
        // Supporter aussi le cas où ChatActivity est déjà ouverte
        handleChannelIntent(intent);
        // Supporter aussi le chat direct déjà ouvert
        String requestedChannel = intent.getStringExtra("channel");
        if (requestedChannel != null && !requestedChannel.isEmpty()) {
            if ("direct".equals(requestedChannel)) {
                int privateUserId = intent.getIntExtra("privateUserId", -1);
                String privateUsername = intent.getStringExtra("privateUsername");
                // For a direct conversation, the private header is shown with the partner's name
                // and its navigation click is wired. refreshMessages runs even when the header
                // could not be found.
                if (privateUserId > 0) {
                    String dmChannelName = ResultMapper.concatInt(privateUserId, "direct_");
                    channelLoader.setCurrentChannel(dmChannelName);
                    if (chatFragment != null) {
                        // The header is only reachable while the fragment is added and has created
                        // its view; otherwise this step is skipped.
                        if (chatFragment.isAdded()) {
                            MaterialToolbar toolbarPrivate =
                                    chatFragment.getView() != null ?
                                            chatFragment.getView().findViewById(R.id.toolbarPrivateHeader) :
                                            null;
                            if (toolbarPrivate != null) {
                                toolbarPrivate.setVisibility(View.VISIBLE);
                                toolbarPrivate.setTitle("💬 " + privateUsername);
                                toolbarPrivate.setNavigationOnClickListener(new HomeClickListener(3, chatFragment, toolbarPrivate));
                            }
                        }
                        chatFragment.refreshMessages();
                    }
                }
            }
        }
    }

    /**
     * Applique le canal demandé par l'Intent au fragment de chat,
     * si l'utilisateur a le niveau requis pour ce canal.
     */
    public final void handleChannelIntent(Intent intent) {
        // Without a usable extra, the current channel is left unchanged.
        if (intent == null || !intent.hasExtra("channel")) return;
        String channelName = intent.getStringExtra("channel");
        if (channelName == null || channelName.isEmpty()) return;
        if ("direct".equals(channelName)) {
            int privateUserId = intent.getIntExtra("privateUserId", -1);
            if (privateUserId > 0) {
                channelName = ResultMapper.concatInt(privateUserId, "direct_");
            }
        }

        // Nothing is switched before the fragment and its channel manager have been set.
        if (chatFragment != null && chatFragment.channelState != null) {
            if (channelName != null && !channelName.isEmpty()) {
                ChatChannel ch = chatFragment.channelState.findChannel(channelName);
                // Channels with level 0, and names findChannel cannot resolve, skip the level
                // check.
                if (ch != null && ch.getRequiredLevel() > 0) {
                    // Vérifier que l'utilisateur a le niveau requis
                    UserRoleManager role = UserRoleManager.getInstance();
                    int requiredLevel = ch.getRequiredLevel();
                    // A missing role is replaced by the guest role before its level is read.
                    if (role.role == null) {
                        role.applyGuestRole();
                    }
                    // Example: a channel requiring level 2 opens for a role with level 3, selected
                    // by its id rather than the requested name. A role with level 1 gets a toast
                    // naming the required role instead.
                    if (role.role.getLevel() >= requiredLevel) {
                        chatFragment.channelState.setCurrentChannel(ch.getId());
                        chatFragment.bindChannelHeader();
                        chatFragment.refreshMessages();
                        return;
                    }
                    // A denied request returns after the toast, so the current channel stays
                    // selected.
                    String msg = chatFragment.getString(R.string.error_access_denied, ch.getRequiredRoleName());
                    Toast.makeText(chatFragment.requireContext(), msg, Toast.LENGTH_LONG).show();
                    // Valeurs lues sans être utilisées
                    ch.getName();
                    ch.getRequiredLevel();
                    UserRoleManager roleAfter = UserRoleManager.getInstance();
                    if (roleAfter.role == null) {
                        roleAfter.applyGuestRole();
                    }
                    roleAfter.role.getLevel();
                    return;
                }
            }
            // Unrestricted or unknown channels are selected by name (per-user key for direct messages).
            chatFragment.channelState.setCurrentChannel(channelName);
            chatFragment.bindChannelHeader();
            chatFragment.refreshMessages();
        }
    }

    /**
     * Returns from the pinned-messages view to the chat: it clears chatVisible, hides the pinned
     * controller only if it is added, shows the chat fragment and restores the pinned button to
     * full opacity.
     */
    public final void removeChatFragments() {
        chatVisible = false;
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        if (chatController != null && chatController.isAdded())
            tx.hide(chatController);
        if (chatFragment != null)
            tx.show(chatFragment);

        tx.commit();
        if (pinnedMessagesButton != null) {
            pinnedMessagesButton.setAlpha(1.0f);
        }
    }
}
