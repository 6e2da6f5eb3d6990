/*
 * Runs the chat screen inside ChatActivity. onViewCreated binds the message list and registers
 * four content pickers; the input bar, channel header and drawer buttons it uses belong to the
 * host activity. onResume loads role and channel data, then posts a message load, a 60-second
 * activity pinger and a scroll to the bottom on uiHandler, and onPause removes every pending
 * callback. Text goes out through sendMessage over Retrofit; attachments go from uploadMedia to
 * resolveUserId to uploadAttachment, which sends a multipart POST on a shared OkHttpClient. The
 * callbacks shown here check lifecycleFlag, set in onCreateView and cleared in onDestroyView,
 * before touching any view.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.datepicker.x_2;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnodor.api.models.ChatChannel;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.buffers.ListenerAdapter;
import app.buffers.ResultHandler;
import app.background.CodecUtils;
import app.config.CallbackAdapter;
import app.core2.ChatChannelManager;
import app.core2.EmojiPickerDialog;
import app.core2.LoginPromptHelper;
import app.core2.MainThreadHandler;
import app.core2.ProgressRequestBody;
import app.core2.TagNotifier;
import app.core2.UnreadMessageManager;
import app.core2.UriRequestBody;
import app.core2.VoiceRecorder;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.network.UserRoleManager;
import app.session.SessionCallback;
import app.ui.ChatMessageAdapter;
import app.work.ScrollToBottomTask;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment du tchat avec distinction des rôles.
 */
public class ChatFragment
        extends Fragment {

    /**
     * Volatile so that the double-checked locking in getHttpClient sees a fully built client from
     * another thread. Being public and static, one client is shared by all instances.
     */
    public static volatile OkHttpClient httpClient;

    /**
     * Retourne l'OkHttpClient partagé du tchat (initialisation lazy thread-safe).
     */
    public static OkHttpClient getHttpClient() {
        // The first unlocked check keeps the usual path free of locking. The second check inside
        // the lock stops two threads that both saw null from each building a client.
        if (httpClient == null) {
            synchronized (ChatFragment.class) {
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    builder.connectTimeout(60L, unit);
                    builder.readTimeout(60L, unit);
                    // The write timeout is twice the others. It governs request bodies, such as
                    // the multipart uploads of up to 50 MB sent through this client.
                    builder.writeTimeout(120L, unit);
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    public ImageView sendButton;
    public EditText inputField;
    public ChatMessageAdapter chatAdapter;

    /**
     * Created in onViewCreated only when null, so one instance lasts across view recreation of the
     * same fragment.
     */
    public UnreadMessageManager messageStore;

    public View inputContainer;
    public RadioApiService apiService;
    public ProgressBar uploadProgress;
    /**
     * Stays null if the VoiceRecorder constructor throws in onViewCreated.
     */
    public VoiceRecorder offlineStore;
    public ShimmerFrameLayout loadingShimmer;
    public TextView channelNameView;
    public TextView userCountView;
    public ImageButton channelsDrawerButton;
    public ImageButton membersDrawerButton;
    /**
     * Its currentChannelId picks the target channel for sends and uploads, with "team" used when
     * this field is null. Its channels list is read by bindChannelHeader.
     */
    public ChatChannelManager channelState;

    public ChatMessage replyTarget = null;
    public MaterialCardView replyPreviewCard;
    public TextView replyHeaderText;
    public TextView replyMessageText;

    /**
     * Called after a successful send that is not an auto-save, so the next message is not sent as
     * a reply.
     */
    public final void clearReply() {
        replyTarget = null;
        if (replyPreviewCard != null)
            replyPreviewCard.setVisibility(View.GONE);
    }

    /**
     * All four use GetContent, so each is launched with a MIME filter string and yields a Uri.
     * They are registered in onViewCreated.
     */
    public ActivityResultLauncher<String> mediaLauncher;
    public ActivityResultLauncher<String> cameraLauncher;
    public ActivityResultLauncher<String> documentLauncher;
    public ActivityResultLauncher<String> galleryLauncher;

    /**
     * Built from the first word of the signed-in user's display name or email. It stays null when
     * neither exists.
     */
    public TagNotifier chatCache;

    /**
     * Created in onViewCreated and posted on uiHandler by onResume.
     */
    public LoadMessagesTask loadMessagesTask;

    /**
     * Callbacks cast its payload to AtomicBoolean and stop early when it is false.
     */
    public final ResultHandler lifecycleFlag = new ResultHandler();
    public RecyclerView chatRecycler;

    public int mediaCount = 0;

    /**
     * Read from the "chat_mute_until" preference in onViewCreated; it is 0 when the key is absent.
     */
    public long chatMuteUntil = 0;

    public String cachedText = "";

    /**
     * Message loads, the pinger and scroll tasks are all posted here, so one
     * removeCallbacksAndMessages(null) in onPause cancels them together.
     */
    public final MainThreadHandler uiHandler = new MainThreadHandler();
    /**
     * Repeats every 60000 ms (60 s) as long as the fragment is added. Once it is not, it returns before
     * rescheduling, which ends the loop.
     */
    public final Runnable activityPinger = new Runnable() {

        @Override

        public final void run() {
            if (!isAdded()) {
                return;
            }

            // Only a positive server id is reported. With 0 or a negative id the call is skipped,
            // but the loop still reschedules below.
            int id = UserPreferencesStore.getServerUserId(requireContext());

            if (id > 0) {

                apiService.logUserAction("updateUserActivity", id,
                        "YOUR_API_KEY")
                .enqueue(new CodecUtils(1));
            }

            // Rescheduled whether or not the call was made. onPause stops the loop by removing it
            // from uiHandler.
            uiHandler.postDelayed(this, 60000);
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before inflating. Network callbacks check lifecycleFlag and drop their result once
        // onDestroyView() has cleared it.
        lifecycleFlag.setFlag();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater
                .inflate(R.layout.fragment_social_chat,
                        container,
                        false);
    }

    @Override
    public final void onDestroyView() {
        this.lifecycleFlag.clearFlag();

        super.onDestroyView();

        // The input bar belongs to the host activity and outlives this view, so it is hidden here
        // explicitly.
        if (this.inputContainer != null) {
            this.inputContainer.setVisibility(View.GONE);
        }

        // chatCache is null when no display name was found in onViewCreated(), so this guard is required.
        if (chatCache != null) {
            chatCache.sentMessageIds.clear();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The null token removes every pending Runnable and message: the message load, the pinger
        // and any queued scroll task. None of them runs while the fragment is paused.
        this.uiHandler.removeCallbacksAndMessages(null);

        if (this.inputContainer != null) {
            this.inputContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // loadChannelData may finish the activity through handleAuthRedirect when nobody is signed
        // in. The channel request it enqueues completes asynchronously, so bindChannelHeader works
        // with whatever channelState holds at this moment.
        loadChannelData();
        bindChannelHeader();

        // Removing before posting means repeated onResume() calls never queue two message loads or two
        // pinger loops.
        this.uiHandler.removeCallbacks(this.loadMessagesTask);

        FirebaseAuth auth = FirebaseAuth.getInstance();

        // Loading and pinging start only when a user is signed in. The scroll below is posted
        // either way.
        if (auth
                .getCurrentUser() != null) {
            this.uiHandler.post(this.loadMessagesTask);
            this.uiHandler.removeCallbacks(this.activityPinger);
            this.uiHandler.post(this.activityPinger);
        }

        // A ScrollToBottomTask is posted 100 ms later, after the message load queued above.
        this.uiHandler.postDelayed(new ScrollToBottomTask(this,
                5), 100);
    }

    @Override
    public final void onViewCreated(View view,
                              Bundle savedInstanceState) {
        // Outside ChatActivity the view is made transparent, invisible and inert, and setup stops
        // here. The views, adapter, launchers and stores are then left unset.
        if (!(getActivity() instanceof ChatActivity)) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setAlpha(0f);
            view.setClickable(false);
            view.setEnabled(false);
            return;
        }

        this.apiService = ApiClient.getService();

        // A signed-out user inside ChatActivity gets a login prompt, the activity finishes, and no
        // view is bound.
        if (handleAuthRedirect()) {
            return;
        }

        this.chatRecycler =
                view.findViewById(R.id.recyclerChat);

        this.loadingShimmer =
                view.findViewById(R.id.shimmerLoader);

        LinearLayout channelHeader =
                view.findViewById(R.id.channelHeaderContainer);
        this.channelNameView =
                view.findViewById(R.id.channelNameText);
        this.userCountView =
                view.findViewById(R.id.userCountText);
        this.channelsDrawerButton =
                view.findViewById(R.id.btnChannelsDrawer);
        this.membersDrawerButton =
                view.findViewById(R.id.btnMembersDrawer);

        // The fragment's own header is hidden. The four header fields are pointed instead at the
        // activity's views with the same ids, replacing the lookups just above.
        if (getActivity() instanceof ChatActivity) {
            if (channelHeader != null) channelHeader.setVisibility(View.GONE);

            if (getActivity() != null) {
                this.channelNameView =
                        getActivity().findViewById(R.id.channelNameText);
                this.userCountView =
                        getActivity().findViewById(R.id.userCountText);
                this.channelsDrawerButton =
                        getActivity().findViewById(R.id.btnChannelsDrawer);
                this.membersDrawerButton =
                        getActivity().findViewById(R.id.btnMembersDrawer);
            }
        }

        if (this.channelState == null) {
            this.channelState =
                    new ChatChannelManager(requireContext());
        }

        if (this.messageStore == null) {
            this.messageStore =
                    new UnreadMessageManager(requireContext());
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();

        FirebaseUser user = auth.getCurrentUser();

        if (user != null) {
            String name = user.getDisplayName();

            if (name == null) {
                name = user.getEmail();
            }

            if (name != null) {
                // Keeps only the text before the first whitespace run: "first last" becomes
                // "first". An email has no spaces, so it stays whole.
                name = name.split("\\s+")[0];
                chatCache = new TagNotifier(requireActivity(),
                        name);
            }
        }

        // Récupération de la barre de saisie depuis l'Activité hôte
        View hostView = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content);

        // These views are looked up in the activity's content view, and any of them may be null,
        // which is why the listener setup below checks each one.
        this.inputContainer = hostView.findViewById(R.id.chat_input_container);
        this.inputField = hostView.findViewById(R.id.inputMessage);
        this.sendButton = hostView.findViewById(R.id.btnSend);
        ImageView emojiButton = hostView.findViewById(R.id.btnEmoji);
        ImageButton addOptionsButton = hostView.findViewById(R.id.btnAddOptions);
        this.uploadProgress = hostView.findViewById(R.id.uploadProgressBar);

        this.replyPreviewCard = hostView.findViewById(R.id.replyPreviewContainer);
        this.replyHeaderText = hostView.findViewById(R.id.replyHeaderText);
        this.replyMessageText = hostView.findViewById(R.id.replyMessagePreview);
        ImageButton clearReplyButton = hostView.findViewById(R.id.btnClearReply);

        if (clearReplyButton != null) {
            clearReplyButton.setOnClickListener(new x_2(this, 10));
        }

        // Any constructor failure is swallowed, so voice features must tolerate a null
        // offlineStore.
        try {
            this.offlineStore = new VoiceRecorder(requireContext());
        } catch (Exception ignored) {
        }

        this.galleryLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new MultiCallback3(this, 3));
        this.documentLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ListenerAdapter(this, 8));
        this.cameraLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new CallbackAdapter(this, 6));
        this.mediaLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new MultiActionCallback(this, 6));

        // This is the same "UserPreferences" file that UserIdCallback writes the "user_id" string
        // into.
        SharedPreferences prefs = requireContext().getApplicationContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        this.chatMuteUntil = prefs.getLong("chat_mute_until", 0);

        LinearLayoutManager manager = new LinearLayoutManager(requireContext());

        // With stackFromEnd true and reverseLayout false, items keep their top-to-bottom order but
        // fill from the bottom. A short conversation then sits against the input bar, with the
        // last item lowest.
        manager.setStackFromEnd(true);

        manager.setReverseLayout(false);

        this.chatRecycler.setLayoutManager(manager);

        this.chatAdapter = new ChatMessageAdapter();
        // The fragment itself is passed as reactionsHandler, so actions raised by rows come back
        // into this instance.
        this.chatAdapter.presenter = new CallbackDispatcher3(this, 3);
        this.chatAdapter.reactionsHandler = this;
        this.chatRecycler.setAdapter(this.chatAdapter);

        this.loadMessagesTask = new LoadMessagesTask(this,
                0);

        if (this.sendButton != null) {
            this.sendButton.setOnClickListener(new MultiActionClickListener(this, 6));
        }

        if (emojiButton != null) {
            emojiButton.setOnClickListener(new ClickDispatcher6(this, 5));
        }

        if (addOptionsButton != null) {
            addOptionsButton.setOnClickListener(new EmojiClickListener(this, 11));
        }

        if (this.inputField != null) {
            this.inputField.setOnFocusChangeListener(new FocusScrollListener(this));
        }

        // onResume calls loadChannelData again right after this, so on first display the role,
        // channel and message requests are each enqueued twice.
        loadChannelData();
    }

    /**
     * Résolution du nom réel du fichier via ContentResolver.
     */
    public final String resolveFileName(Uri uri) {
        // The name is tried in order: the provider's _display_name column for content URIs, then
        // the last path segment, then a timestamp name. A name equal to "Document" in any letter
        // case counts as missing for the path step. If no path segment replaces it, "Document" is
        // still returned as is, because only null or empty triggers the timestamp.
        String result = null;
        String scheme = uri
                .getScheme();
        if ("content".equals(scheme)) {
            try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_display_name");
                    if (columnIndex >= 0) result = cursor.getString(columnIndex);

                    if (result == null || result.equalsIgnoreCase("Document")) {
                        int displayIdx = cursor
                                .getColumnIndex("_display_name");
                        if (displayIdx >= 0) {
                            String possibleName = cursor
                                    .getString(displayIdx);
                            if (possibleName != null && !possibleName.equalsIgnoreCase("Document")) {
                                result = possibleName;
                            }
                        }
                    }
                }
            }
        }
        if (result == null || result.equalsIgnoreCase("Document")) {
            try {
                String path = uri
                        .getPath();
                if (path != null) {
                    // A path ending in '/' yields an empty string, which then falls through to the
                    // timestamp name. For example "/media/1234" gives "1234".
                    int cut = path.lastIndexOf('/');
                    if (cut != -1) result = path.substring(cut + 1);
                }
            } catch (Exception ignored) {
            }
        }
        if (result == null || result.isEmpty()) {
            // This gives "Document_" followed by the current milliseconds, with no extension.
            // uploadAttachment appends one based on the media type.
            result = "Document_" + System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Vérifie la taille du fichier et lance l'upload
     */
    public final void uploadMedia(Uri uri, String mediaType) {
        if (!isAdded()) {
            return;
        }

        final Context context =
                this.getContext();

        if (context == null) {
            return;
        }

        try {
            final String fileName =
                    resolveFileName(uri);

            // The size comes from the provider's _size column. If the column is missing or null,
            // or the query returns no row, fileSize stays 0 and the file is rejected as invalid.
            long fileSize = 0;
            try (Cursor cursor = requireContext()
                    .getContentResolver()
                    .query(uri,
                            null,
                            null,
                            null,
                            null)) {

                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex =
                            cursor.getColumnIndex("_size");

                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        fileSize =
                                cursor.getLong(sizeIndex);
                    }
                }
            }

            if (fileSize == 0) {
                Toast.makeText(context,
                        R.string.fichier_invalide,
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            // 50 × 1024 × 1024 = 52,428,800 bytes. A file of exactly that size passes, and one
            // byte more shows the error snackbar.
            final long maxSizeBytes = 50L * 1024 * 1024;

            if (fileSize > maxSizeBytes) {
                showErrorSnack(
                        getString(R.string.fichier_trop_volumineux_max_50_mb));
                return;
            }

            // The upload goes on only once resolveUserId delivers an id. With no stored id and no
            // Firebase user, nothing further happens and no message is shown.
            resolveUserId(new UrlResultCallback(this,
                    uri,
                    mediaType,
                    fileName,
                    fileSize));

        } catch (Exception ignored) {
            Toast.makeText(context,
                    R.string.impossible_d_acc_der_au_fichier,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Interface de callback pour la récupération de l'ID utilisateur
     */
    public interface IdCallback {
        /**
         * Receives the user id as a decimal string. It is filled by resolveUserId directly or by
         * UserIdCallback after a lookup.
         */
        void accept2(String id);
    }

    /**
     * Recharge les messages du tchat.
     */
    public final void refreshMessages() {
        // Does nothing when chatRecycler was never bound, as happens outside ChatActivity.
        if (!isAdded()) {
            return;
        }

        if (this.chatRecycler != null) {
            RecyclerView.Adapter _recycler_adapter =
                    this.chatRecycler.getAdapter();

            // Re-attaches chatAdapter if the RecyclerView currently holds another adapter or none.
            if (_recycler_adapter != this.chatAdapter) {
                this.chatRecycler.setAdapter(this.chatAdapter);
            }

            // The shimmer and the hidden list are shown only when chatAdapter is empty, so a
            // refresh with messages already on screen does not blank them.
            if (this.chatAdapter.getItemCount() == 0) {
                if (this.loadingShimmer != null) {
                    this.loadingShimmer.setVisibility(View.VISIBLE);
                    this.loadingShimmer.startShimmer();

                    if (this.chatRecycler != null) {
                        this.chatRecycler.setVisibility(View.GONE);
                    }
                }
            }

            // The whole message list is requested on each call. ChatMessagesCallback handles the
            // result, including the shimmer shown above.
            this.apiService.getChatMessages("getChatMessages", "YOUR_API_KEY")
                    .enqueue(new ChatMessagesCallback(this));
        }
    }

    /**
     * Ferme l'activité du tchat si l'utilisateur n'est pas authentifié.
     *
     * @return true si l'activité a été fermée, false sinon.
     */
    public final boolean handleAuthRedirect() {
        FirebaseAuth auth = FirebaseAuth.getInstance();

        if (auth
                .getCurrentUser() != null) {
            return false;
        }

        // Returns false while signed out unless the fragment is added and the host is ChatActivity. Callers
        // then carry on with their setup.
        if (isAdded() && requireActivity() instanceof ChatActivity) {
            View rootView = getView();

            if (rootView != null) {
                LoginPromptHelper
                        .showLoginPrompt(rootView);
            }

            requireActivity().finish();
            return true;
        }
        return false;
    }

    /**
     * Gives one of three outcomes. A stored positive server id is delivered right away. With no
     * Firebase user the callback is never called. Otherwise a fresh ID token is forced (true) and
     * FirebaseUserListener carries on with the user and the callback.
     */
    public final void resolveUserId(IdCallback callback) {
        if (!isAdded()) {
            return;
        }

        int id = UserPreferencesStore.getServerUserId(requireContext());

        if (id > 0) {
            callback.accept2(String.valueOf(id));
            return;
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();

        FirebaseUser user = auth.getCurrentUser();

        if (user == null) {
            return;
        }

        user.getIdToken(true)
                .addOnCompleteListener(new FirebaseUserListener(this,
                        user,
                        callback));
    }

    /**
     * selectedFile may be a Uri, a File or a String. A String starting with "http", which also
     * matches "https", is downloaded first through GifDownloadCallback. Any other String is parsed
     * as a Uri, and every other type is rejected as an invalid file.
     */
    public final void uploadAttachment(String userId,
            Object selectedFile,
            String mediaType,
            String fileName) {
        if (!isAdded()) {
            return;
        }

        final Context context =
                this.getContext();

        if (context == null) {
            return;
        }

        if (selectedFile instanceof String) {
            String fileUrl = (String) selectedFile;

            if (fileUrl.startsWith("http")) {
                Context downloadContext = this.getContext();

                if (downloadContext == null) {
                    return;
                }

                // The send button is disabled and progress reset on both paths. Each early return
                // and the catch block below turn them back.
                this.sendButton.setEnabled(false);
                this.uploadProgress.setVisibility(View.VISIBLE);
                this.uploadProgress.setProgress(0);

                Request.Builder downloadBuilder = new Request.Builder();
                downloadBuilder.url(fileUrl);
                Request request = downloadBuilder.build();

                OkHttpClient client = ChatFragment.getHttpClient();
                client.newCall(request)
                        .enqueue(new GifDownloadCallback(this,
                                downloadContext,
                                userId,
                                fileName));
                return;
            }
        }

        this.sendButton.setEnabled(false);
        this.uploadProgress.setVisibility(View.VISIBLE);
        this.uploadProgress.setProgress(0);

        try {
            Uri fileUri = null;
            if (selectedFile instanceof Uri) {
                fileUri = (Uri) selectedFile;
            } else if (selectedFile instanceof File) {
                File file = (File) selectedFile;
                // The authority must equal the one declared for the FileProvider in the manifest,
                // packageName + ".fileprovider". Otherwise getUriForFile throws and the catch
                // block reports it.
                fileUri = FileProvider.getUriForFile(
                        context, context.getPackageName() + ".fileprovider", file);
            } else if (selectedFile instanceof String) {
                fileUri = Uri.parse((String) selectedFile);
            } else {
                Toast.makeText(context,
                        R.string.fichier_invalide,
                        Toast.LENGTH_SHORT)
                        .show();
                this.sendButton.setEnabled(true);
                this.uploadProgress.setVisibility(View.GONE);
                return;
            }

            if (fileUri == null) {
                Toast.makeText(context,
                        R.string.impossible_d_acc_der_au_fichier,
                        Toast.LENGTH_SHORT)
                        .show();
                this.sendButton.setEnabled(true);
                this.uploadProgress.setVisibility(View.GONE);
                return;
            }

            String mimeType =
                    context.getContentResolver()
                            .getType(fileUri);

            // The MIME type is guessed from mediaType only when the resolver gives none. For
            // example "video" becomes "video/mp4", and unknown types become
            // application/octet-stream.
            if (mimeType == null || mimeType.isEmpty()) {
                if ("gif".equalsIgnoreCase(mediaType)) {
                    mimeType = "image/gif";
                } else if ("audio".equalsIgnoreCase(mediaType)) {
                    mimeType = "audio/mpeg";
                } else if ("video".equalsIgnoreCase(mediaType)) {
                    mimeType = "video/mp4";
                } else if ("image".equalsIgnoreCase(mediaType)) {
                    mimeType = "image/jpeg";
                } else {
                    mimeType = "application/octet-stream";
                }
            }

            UriRequestBody baseRequestBody =
                    new UriRequestBody(context,
                            fileUri,
                            mimeType);

            // The multipart part is built from this wrapper around the URI body, with an
            // ActionHandler2 tied to this fragment, not from the bare body.
            ProgressRequestBody progressRequestBody =
                    new ProgressRequestBody(baseRequestBody,
                            new ActionHandler2(this,
                                    5));

            String msg = "";

            if (inputField
                    .getText() != null) {
                msg = inputField
                        .getText()
                        .toString()
                        .trim();
            }

            // An empty caption is replaced by a localized label for the media type. For example
            // "audio" uses media_type_audio, and unrecognized types use media_type_file.
            if (msg.isEmpty()) {
                int msgResId = R.string.media_type_file;
                if ("gif".equalsIgnoreCase(mediaType)) {
                    msgResId = R.string.media_type_gif;
                } else if ("audio".equalsIgnoreCase(mediaType)) {
                    msgResId = R.string.media_type_audio;
                } else if ("video".equalsIgnoreCase(mediaType)) {
                    msgResId = R.string.media_type_video;
                } else if ("image".equalsIgnoreCase(mediaType)) {
                    msgResId = R.string.media_type_image;
                }
                msg = getString(msgResId);
            }

            String _current_channel =
                    this.channelState != null
                            ? this.channelState
                            .currentChannelId
                            : "team";

            MultipartBody.Builder builder = new MultipartBody.Builder();

            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("action", "sendChatWithMedia");
            builder.addFormDataPart("user_id", String.valueOf(userId));
            builder.addFormDataPart("message", msg);
            builder.addFormDataPart("channel", _current_channel);
            builder.addFormDataPart("media_type", mediaType);
            builder.addFormDataPart("apikey", "YOUR_API_KEY");

            String finalFileName = fileName;

            // An extension is added only when the name has no dot at all. "Document_123" with
            // "image" becomes "Document_123.jpg", while "clip.final" with "video" is left
            // unchanged.
            if (!finalFileName
                    .contains(".")) {
                if ("gif".equalsIgnoreCase(mediaType)) {
                    finalFileName = finalFileName.concat(".gif");
                } else if ("audio".equalsIgnoreCase(mediaType)) {
                    finalFileName = finalFileName.concat(".m4a");
                } else if ("video".equalsIgnoreCase(mediaType)) {
                    finalFileName = finalFileName.concat(".mp4");
                } else if ("image".equalsIgnoreCase(mediaType)) {
                    finalFileName = finalFileName.concat(".jpg");
                }
            }

            MultipartBody.Part mediaPart = MultipartBody.Part
                    .createFormData("media_file",
                            finalFileName,
                            progressRequestBody);

            builder.addPart(mediaPart);

            MultipartBody finalBody = builder.build();

            Request.Builder uploadBuilder = new Request.Builder();
            uploadBuilder.url(app.network.ApiClient.station("https://chat-service.example/api.php"));
            uploadBuilder.post(finalBody);
            Request request = uploadBuilder.build();

            OkHttpClient client = ChatFragment.getHttpClient();
            // After enqueueing, this method leaves the button disabled and the progress bar
            // visible; only the early returns and the catch block restore them here.
            client.newCall(request)
                    .enqueue(new MediaUploadCallback(this));

        } catch (Exception ex) {
            // The exception message is appended directly to the localized error prefix. A null
            // message therefore shows as "null".
            Toast.makeText(context,
                    getString(R.string.erreur) + ex.getMessage(),
                    Toast.LENGTH_SHORT)
                    .show();
            this.sendButton.setEnabled(true);
            this.uploadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * When isAutoSave is true, the send button and input field are left alone and only the message
     * list is refreshed on success. A positive replyToId selects the reply endpoint, and null or ≤
     * 0 selects the plain channel endpoint; both send the "sendChatMessage" action.
     */
    public final void sendMessage(String userId,
            String message,
            boolean isAutoSave,
            Integer replyToId) {
        Context context =
                this.getContext();

        if (!isAdded() || context == null) {
            return;
        }

        if (!isAutoSave) {
            this.sendButton.setEnabled(false);
        }

        String selectedSystemChannelId =
                this.channelState != null
                        ? channelState
                        .currentChannelId
                        : "team";

        if (replyToId != null && replyToId > 0) {
            apiService.sendChatMessage("sendChatMessage",
                            userId,
                            message,
                            "YOUR_API_KEY",
                            selectedSystemChannelId,
                            replyToId)
                    .enqueue(new Callback<BasicResponse<Void>>() {
                        @Override
                        public final void onResponse(Call<BasicResponse<Void>> call,
                                                     Response<BasicResponse<Void>> response) {
                            // Drops the response if lifecycleFlag was cleared (onDestroyView()) or isAdded() no
                            // longer holds, so no view of a destroyed fragment is touched.
                            if (!((AtomicBoolean) ChatFragment.this.lifecycleFlag.payload).get() ||
                                    !ChatFragment.this.isAdded()) {
                                return;
                            }

                            if (!isAutoSave) {
                                ChatFragment.this.sendButton.setEnabled(true);
                            }

                            // Success needs an HTTP 2xx, a non-null body and body.isSuccess().
                            // Otherwise the typed text stays in the input so the user can resend
                            // it.
                            if (response.isSuccessful() &&
                                    response.body() != null &&
                                    response.body().isSuccess()) {
                                if (!isAutoSave) {
                                    ChatFragment.this.inputField.setText("");
                                    ChatFragment.this.clearReply();
                                }
                                ChatFragment.this.refreshMessages();
                            }
                        }

                        @Override
                        public final void onFailure(Call<BasicResponse<Void>> call,
                                              Throwable throwable) {
                            if (!((AtomicBoolean) ChatFragment.this.lifecycleFlag.payload).get() ||
                                    !ChatFragment.this.isAdded()) {
                                return;
                            }

                            if (!isAutoSave) {
                                ChatFragment.this.sendButton.setEnabled(true);
                            }
                        }
                    });
        } else {
            apiService.sendChannelMessage("sendChatMessage",
                            userId,
                            message,
                            "YOUR_API_KEY",
                            selectedSystemChannelId)
                    .enqueue(new Callback<BasicResponse<Void>>() {
                @Override
                public final void onResponse(Call<BasicResponse<Void>> call,
                                             Response<BasicResponse<Void>> response) {
                    if (!((AtomicBoolean) ChatFragment.this.lifecycleFlag.payload).get() ||
                            !ChatFragment.this.isAdded()) {
                        return;
                    }

                    // Same handling as the reply branch: re-enable, then clear the input and reply
                    // and refresh only on success.
                    if (!isAutoSave) {
                        ChatFragment.this.sendButton.setEnabled(true);
                    }

                    if (response.isSuccessful() &&
                            response.body() != null &&
                            response.body().isSuccess()) {
                        if (!isAutoSave) {
                            ChatFragment.this.inputField.setText("");
                            ChatFragment.this.clearReply();
                        }

                        ChatFragment.this.refreshMessages();
                    }
                }

                @Override
                public final void onFailure(Call<BasicResponse<Void>> call,
                                      Throwable throwable) {
                    if (!((AtomicBoolean) ChatFragment.this.lifecycleFlag.payload).get() ||
                            !ChatFragment.this.isAdded()) {
                        return;
                    }

                    if (!isAutoSave) {
                        ChatFragment.this.sendButton.setEnabled(true);
                    }
                }
            });
        }
    }

    public final void showEmojiPicker(ChatMessage data) {
        // Returns when the fragment is detached or its state is already saved.
        if (!isAdded() || isStateSaved()) {
            return;
        }

        // ReactionUpdater receives the message the reaction is for.
        EmojiPickerDialog dialog =
                new EmojiPickerDialog(new ReactionUpdater(this,
                        data));

        // The isStateSaved guard above matters here, because showing a DialogFragment after state
        // is saved throws IllegalStateException.
        dialog.show(getChildFragmentManager(),
                "emojiPickerChannel");
    }

    public final void showErrorSnack(String message) {
        if (!isAdded()) {
            return;
        }

        View rootView = getView();

        // Shows nothing when there is no view.
        if (rootView != null) {
            Snackbar snackbar =
                    Snackbar.make(rootView,
                            message,
                            Snackbar.LENGTH_LONG);

            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.RED);

            // snackbar_text is the Material library's id for the Snackbar's message view. The null
            // check keeps the red background even if it is absent.
            TextView textView =
                    snackbarView.findViewById(R.id.snackbar_text);

            if (textView != null) {
                textView.setTextColor(Color.WHITE);
            }

            snackbar.show();
        }
    }

    public final void bindChannelHeader() {
        if (this.channelNameView == null || this.userCountView == null || !isAdded()) {
            return;
        }

        String _current_channel_id = this.channelState.currentChannelId;
        ChatChannel currentSessionChannel = null;
        // Iterates a copy of channels, so the search does not see the list changing during the
        // loop.
        for (ChatChannel c : new ArrayList<>(this.channelState
                .channels)) {
            if (c.getId().equals(_current_channel_id)) {
                currentSessionChannel = c;
                break;
            }
        }

        if (currentSessionChannel != null) {
            // The channel name is lowercased and prefixed, so "General" shows as "#general". An id
            // that matches no channel also shows "#general".
            this.channelNameView.setText("#" + currentSessionChannel.getName().toLowerCase());
        } else {
            this.channelNameView.setText("#general");
        }

        if (this.userCountView != null && isAdded()) {
            // Both branches first show en_ligne. Only a non-empty channel id also requests the
            // members, with OnlineCountCallback.
            if (_current_channel_id == null || _current_channel_id.isEmpty()) {
                this.userCountView.setText(R.string.en_ligne);
            } else {
                this.userCountView.setText(R.string.en_ligne);

                apiService.getChannelMembers("getChannelMembers", _current_channel_id, "YOUR_API_KEY")
                        .enqueue(new OnlineCountCallback(this));
            }
        }

        // The listeners are set again on every call and replace earlier ones, so repeated calls
        // from onResume do not stack handlers.
        if (this.channelsDrawerButton != null) {
            this.channelsDrawerButton.setOnClickListener(new MultiClickListener(this, 7));
        }

        if (this.membersDrawerButton != null) {
            this.membersDrawerButton.setOnClickListener(new ClickHandler2(this, 9));
        }
    }

    public final void loadChannelData() {
        if (handleAuthRedirect()) return;
        this.chatRecycler.setVisibility(View.VISIBLE);
        this.inputContainer.setVisibility(View.VISIBLE);

        if (!isAdded()) return;

        int uid = UserPreferencesStore.getServerUserId(requireContext());
        // A positive stored id counts as a signed-in server user. UserRoleManager takes this id
        // only when its own userId is still ≤ 0, and then also saves it as "current_user_id".
        if (uid > 0) {
            UserRoleManager roleMgr = UserRoleManager.getInstance();
            // Rôle pas encore initialisé : on charge les préférences et on mémorise l'utilisateur
            if (roleMgr.userId <= 0) {
                roleMgr.load(requireContext());
                roleMgr.userId = uid;
                if (roleMgr.prefs != null) {
                    roleMgr.prefs.edit().putInt("current_user_id", uid).apply();
                }
            }

            this.apiService.getUserRole("getUserRole", uid, "YOUR_API_KEY")
                    .enqueue(new UserRoleCallback(this));
        } else {
            // Utilisateur invité
            UserRoleManager.getInstance().applyGuestRole();
        }

        if (!isAdded()) return;

        int currentUid = UserPreferencesStore.getServerUserId(requireContext());
        UserRoleManager roleMgr = UserRoleManager.getInstance();
        // Ensures role is non-null before getLevel is called on it below.
        if (roleMgr.role == null) {
            roleMgr.applyGuestRole();
        }

        roleMgr
                .role
                .getLevel();

        // Channels are requested even for guests, whose currentUid is 0 or negative.
        this.apiService.getChannels("getChatChannels", currentUid, "YOUR_API_KEY")
                .enqueue(new SessionCallback(this,
                        3));

        // Ends each load with a message refresh, so onResume and onViewCreated both fetch messages
        // through here.
        refreshMessages();
    }
}
