/*
 * Shows a one-to-one chat between the signed-in user and a partner whose id and name come from the
 * launching intent. It fetches the conversation from the radio API and uploads media attachments
 * to it. onCreate validates both ids, binds the views, wires the adapter, listeners and content
 * pickers, then loads messages. onResume loads them again, so the list is refetched each time the
 * screen returns to the foreground. Picked media goes through handleMediaFile, which downscales
 * images with compressImage and checks the size, into sendMediaMessage, which builds a multipart
 * upload whose body reports progress. The shared messages list is replaced by loadMessages and
 * rendered by the adapter.
 */
package com.talnodor.slyradiotv;

import app.work.ScrollToBottomTask;

import app.ui.Marker;
import app.ui.MenuClickHandler;
import app.ui.MessageAdapter;

import app.network.ApiClient;
import app.network.RadioApiService;

import app.ui2.ActionDispatcher;
import app.ui2.CallbackDispatcher2;
import app.ui2.CallbackDispatcher3;
import app.ui2.CallbackHandler;
import app.ui2.ClickDispatcher6;
import app.ui2.CompositeActionCallback;
import app.ui2.EmojiClickListener;
import app.ui2.ListenerAdapter;
import app.ui2.MessageActionsSheet;

import app.ui3.EmojiLoadCallback;

import app.core2.MainThreadHandler;
import app.core2.Notifier;
import app.core2.PermissionManager;
import app.core2.ProgressRequestBody;
import app.core2.UriRequestBody;
import app.core2.VoiceRecorder;

import app.ui3.BaseActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.emoji2.text.EmojiCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.utils.UserPreferencesStore;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.api.response.PrivateMessagesDataResponse;
import com.talnodor.slywebradio.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.upload.UploadRunnable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Adapter, bottom sheet and listener objects are handed a reference to this activity, and its
 * views and state are public fields.
 */
public class PrivateChatActivity extends BaseActivity implements Marker {

    /** Read, and left unused, by the chat's listeners before they act on the activity. */
    public static final int DEFAULT_VALUE = 0;

    public RecyclerView messagesList;
    public ShimmerFrameLayout shimmerLoader;
    public EditText messageInput;
    public FloatingActionButton sendButton;
    public ImageView emojiButton;
    public ImageButton addOptionsButton;
    public ProgressBar uploadProgressBar;
    /**
     * Passed to the MessageAdapter constructor; loadMessages mutates it in place and then calls
     * notifyDataSetChanged, and the final reference means the adapter and activity keep sharing
     * one list instance.
     */
    public final ArrayList<PrivateMessage> messages = new ArrayList<>();
    public MessageAdapter messageAdapter;
    /**
     * Sent as the session parameter with both the message fetch and the media upload; assigned in
     * onCreate.
     */
    public String sessionKey;
    public MaterialToolbar toolbar;
    /**
     * Server-side id of the signed-in user from UserPreferencesStore; zero means there is no
     * session, and onCreate then finishes.
     */
    public int currentUserId;
    /**
     * Conversation partner id, read from the intent as an int or a numeric string; zero is treated
     * as an invalid conversation.
     */
    public int otherUserId;
    public String otherUsername;
    public PermissionManager chatHelper;
    /**
     * Created in the constructor, so unlike the other helpers it exists before onCreate runs.
     */
    public final MainThreadHandler mediaHelper;
    /**
     * Stays null if the VoiceRecorder constructor throws; onDestroy checks for that.
     */
    public VoiceRecorder voiceRecordingHelper;
    public MaterialCardView replyPreviewContainer;
    /**
     * Each of these four launchers is registered in registerActivityLaunchers with the GetContent
     * contract, so it is launched with a MIME type filter and delivers the chosen Uri.
     */
    public ActivityResultLauncher<String> imagePickerLauncher;
    public ActivityResultLauncher<String> filePickerLauncher;
    public ActivityResultLauncher<String> mediaPickerLauncher;
    public ActivityResultLauncher<String> cameraLauncher;

    public PrivateChatActivity() {
        super();
        this.mediaHelper = new MainThreadHandler();
    }

    /**
     * Returns a JPEG copy in the cache directory whose longer side is at most 1280 px, exposed
     * through the app's FileProvider. Returns the input uri unchanged when the image already fits,
     * cannot be opened or decoded, or any Exception or OutOfMemoryError occurs. Works in two
     * passes: a bounds-only measurement, then a power-of-two subsampled decode followed by an
     * exact scale.
     */
    public final Uri compressImage(Uri uri) {
        Bitmap originalBitmap = null;
        Bitmap scaledBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so very
            // large images are measured cheaply.
            options.inJustDecodeBounds = true;

            InputStream inputStream = getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return uri;
            }

            try {
                BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                inputStream.close();
            }

            int width = options.outWidth;
            int height = options.outHeight;
            int maxDimension = 1280;

            // Non-positive dimensions mean the stream could not be decoded as an image.
            if (width <= 0 || height <= 0) {
                return uri;
            }

            // Images whose sides are both at most 1280 skip compression and reach the final return
            // of the original uri.
            if (width > maxDimension || height > maxDimension) {
                // Fresh options so inJustDecodeBounds is false for the real decode.
                options = new BitmapFactory.Options();
                int maxSize = Math.max(width, height);
                int scale = 1;
                // Picks the largest power of two that keeps the longer side at or above 1280 after
                // subsampling. For 5000 px: 5000/2 = 2500 ≥ 1280 gives scale 2, then 5000/4 = 1250
                // < 1280 stops, so about a 2500 px bitmap is decoded.
                while (maxSize / (scale * 2) >= maxDimension) {
                    scale *= 2;
                }
                options.inSampleSize = scale;

                // The stream is reopened because the bounds pass consumed and closed the first
                // one.
                inputStream = getContentResolver().openInputStream(uri);
                if (inputStream == null) {
                    return uri;
                }

                try {
                    originalBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    inputStream.close();
                }

                if (originalBitmap == null) {
                    return uri;
                }

                // The exact ratio that brings the bitmap inside 1280×1280. For 2500×1875:
                // min(0.512, 0.683) = 0.512, giving 1280×960.
                float scaleW = (float) maxDimension / originalBitmap.getWidth();
                float scaleH = (float) maxDimension / originalBitmap.getHeight();
                float scaleRatio = Math.min(scaleW, scaleH);

                // A ratio of 1 or more means the subsampled bitmap already fits. For example, a
                // 2560 px side with scale 2 decodes to exactly 1280, and no second scaling is
                // done.
                if (scaleRatio < 1.0f) {
                    int newWidth = Math.round(originalBitmap.getWidth() * scaleRatio);
                    int newHeight = Math.round(originalBitmap.getHeight() * scaleRatio);
                    scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
                } else {
                    scaledBitmap = originalBitmap;
                }

                // The millisecond timestamp gives each compression its own cache file.
                String fileName = "compressed_" + System.currentTimeMillis() + ".jpg";
                File compressedFile = new File(getCacheDir(), fileName);
                try (FileOutputStream outputStream = new FileOutputStream(compressedFile)) {
                    // Encodes as JPEG at quality 80 whatever the source format, so transparency
                    // and animation in the source do not survive.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                }

                // The authority has the form package name plus ".fileprovider" and must match the
                // app's declared FileProvider; sendMediaMessage builds the same string.
                String authority = getPackageName() + ".fileprovider";
                Uri compressedUri = FileProvider.getUriForFile(this, authority, compressedFile);

                if (scaledBitmap != originalBitmap) {
                    scaledBitmap.recycle();
                }
                originalBitmap.recycle();

                return compressedUri;
            }

        } catch (Exception e) {
            // Fall back to the original uri
        } catch (OutOfMemoryError e) {
            // Fall back to the original uri
        } finally {
            // Releases any bitmaps still held when an exception or error cut the method short.
            if (scaledBitmap != null && scaledBitmap != originalBitmap) {
                scaledBitmap.recycle();
            }
            if (originalBitmap != null) {
                originalBitmap.recycle();
            }
        }

        return uri;
    }

    /**
     * Entry point for a picked Uri. Images are first downscaled. The display name and size are
     * then read through the content resolver, and the file is rejected when its size is zero or
     * unknown, or above 50 MB, before sendMediaMessage starts the upload. Any exception is logged
     * and shown in a toast with its message.
     */
    public final void handleMediaFile(Uri uri, String mediaType) {
        try {
            Uri finalUri = uri;
            if ("image".equals(mediaType)) {
                finalUri = compressImage(uri);
            }

            // Fallback name when the provider gives no DISPLAY_NAME; sendMediaMessage later
            // appends an extension, so for an image this becomes file.jpg.
            String fileName = "file";
            try (Cursor cursor = getContentResolver().query(finalUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                    if (nameIndex >= 0) {
                        fileName = cursor.getString(nameIndex);
                    }
                }
            } catch (Exception e) {
            }

            // The size is read in a separate query. A provider without a SIZE column leaves this
            // at 0.
            long fileSize = 0;
            try (Cursor cursor = getContentResolver().query(finalUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE);
                    if (sizeIndex >= 0) {
                        fileSize = cursor.getLong(sizeIndex);
                    }
                }
            } catch (Exception e) {
            }

            // Zero covers both an empty file and an unknown size, and both are rejected as
            // invalid.
            if (fileSize == 0) {
                Toast.makeText(this, R.string.fichier_invalide, Toast.LENGTH_SHORT).show();
                return;
            }

            // 50 × 1024 × 1024 = 52,428,800 bytes; the int product fits without overflow before
            // widening to long.
            long maxSize = 50 * 1024 * 1024;
            if (fileSize > maxSize) {
                Toast.makeText(this, R.string.fichier_trop_volumineux_max_50_mb, Toast.LENGTH_SHORT).show();
                return;
            }

            // finalUri is passed, so an image uploads its compressed copy when one was made.
            sendMediaMessage(finalUri, mediaType, fileName);
        } catch (Exception e) {
            Log.e("PrivateChatActivity", "Error handling media file", e);
            Toast.makeText(this, getString(R.string.erreur) + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finishes the activity with a notice when the session, intent or partner is missing, before
     * any views are built. Any exception thrown during setup is logged and also finishes it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_private_chat);

            currentUserId = UserPreferencesStore.getServerUserId(this);
            sessionKey = "YOUR_API_KEY";

            if (currentUserId == 0) {
                Notifier.show(this, getString(R.string.chat_error_session_expired));
                finish();
                return;
            }

            Intent intent = getIntent();
            if (intent == null) {
                Notifier.show(this, getString(R.string.chat_error_invalid_request));
                finish();
                return;
            }

            // The string form of the id is parsed only when the int extra is missing or zero. A
            // non-numeric string throws NumberFormatException, which the outer catch turns into
            // finish().
            otherUserId = intent.getIntExtra("otherUserId", 0);
            if (otherUserId == 0) {
                String otherUserIdStr = intent.getStringExtra("otherUserId");
                otherUserId = otherUserIdStr != null ? Integer.parseInt(otherUserIdStr) : 0;
            }

            otherUsername = intent.getStringExtra("otherUsername");
            String otherAvatarUrl = intent.getStringExtra("otherAvatarUrl");

            // Both a partner id and a non-empty username are required, because the username
            // becomes the toolbar title.
            if (otherUserId == 0 || otherUsername == null || otherUsername.isEmpty()) {
                Notifier.show(this, getString(R.string.chat_error_invalid_conversation));
                finish();
                return;
            }

            // A recorder failure is tolerated so the chat still opens without voice recording.
            try {
                voiceRecordingHelper = new VoiceRecorder(this);
            } catch (Exception e) {
                Log.e("PrivateChatActivity", "Error initializing VoiceRecordingHelper", e);
            }

            // Must run before the toolbar and list are used below. It throws when the list, input
            // or send button is missing, and the outer catch then finishes the activity.
            bindViews();
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(otherUsername);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setElevation(0);
            }
            
            // The adapter receives currentUserId and the shared list, then a back-reference to
            // this activity.
            messageAdapter = new MessageAdapter(currentUserId, messages);
            messageAdapter.chatActivity = this;
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // stackFromEnd keeps a short conversation pinned to the bottom, next to the input.
            layoutManager.setStackFromEnd(true);
            messagesList.setLayoutManager(layoutManager);
            messagesList.setAdapter(messageAdapter);

            try {
                // registerInitCallback throws IllegalStateException when EmojiCompat was never
                // initialized in the process; that case is ignored.
                EmojiCompat.get().registerInitCallback(new EmojiLoadCallback(this));
            } catch (IllegalStateException e) {
                // EmojiCompat is not initialized
            }

            chatHelper = new PermissionManager(this);
            // Registered during onCreate because the Activity Result API only accepts registration
            // before the activity reaches STARTED.
            registerActivityLaunchers();

            sendButton.setOnClickListener(new ClickDispatcher6(this, 7));
            
            // The send button is guaranteed by bindViews, but the emoji and options buttons are
            // optional in the layout and are wired only when present.
            if (emojiButton != null) {
                emojiButton.setOnClickListener(new EmojiClickListener(this, 14));
            }

            if (addOptionsButton != null) {
                addOptionsButton.setOnClickListener(new MenuClickHandler(this, 11));
            }

            // onResume runs right after onCreate and calls loadMessages as well.
            loadMessages();
        } catch (Exception e) {
            Log.e("PrivateChatActivity", "Error in onCreate", e);
            finish();
        }
    }

    /**
     * Looks up the views and wires the clear-reply button when the layout has one. It fails fast
     * with a RuntimeException if any of the three views the chat cannot work without is absent.
     */
    public final void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        messagesList = findViewById(R.id.rvMessages);
        shimmerLoader = findViewById(R.id.shimmerLoader);
        messageInput = findViewById(R.id.inputMessage);
        sendButton = findViewById(R.id.btnSend);
        emojiButton = findViewById(R.id.btnEmoji);
        addOptionsButton = findViewById(R.id.btnAddOptions);
        uploadProgressBar = findViewById(R.id.uploadProgressBar);
        replyPreviewContainer = findViewById(R.id.replyPreviewContainer);
        TextView replyHeaderText = findViewById(R.id.replyHeaderText);
        TextView replyMessagePreview = findViewById(R.id.replyMessagePreview);
        ImageButton btnClearReply = findViewById(R.id.btnClearReply);
        if (btnClearReply != null) {
            btnClearReply.setOnClickListener(new androidx.mediarouter.app.b_2(this, 10));
        }

        if (messagesList == null || messageInput == null || sendButton == null) {
            throw new RuntimeException("Critical UI elements not found in layout");
        }
    }

    /**
     * Shows the shimmer and progress bar and hides the list, then fetches the conversation between
     * currentUserId and otherUserId asynchronously. Retrofit on Android delivers these callbacks
     * on the main thread, so views are touched directly. Both callbacks return early once the
     * activity is finishing or destroyed, to avoid updating a dead screen.
     */
    public final void loadMessages() {
        if (shimmerLoader != null) {
            shimmerLoader.setVisibility(View.VISIBLE);
            shimmerLoader.startShimmer();
        }
        if (messagesList != null) {
            messagesList.setVisibility(View.GONE);
        }
        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.VISIBLE);
        }

        try {
            RadioApiService apiService = ApiClient.getService();
            Call<PrivateMessagesDataResponse> call = apiService.getPrivateMessages("getPrivateMessages", currentUserId, otherUserId, sessionKey);

            call.enqueue(new Callback<PrivateMessagesDataResponse>() {
                @Override
                public void onResponse(Call<PrivateMessagesDataResponse> call, Response<PrivateMessagesDataResponse> response) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (uploadProgressBar != null) {
                        uploadProgressBar.setVisibility(View.GONE);
                    }

                    // A null body, as a non-2xx response yields, is handled like success=false: an
                    // error notice, with the loaders swapped back for the list.
                    if (response.body() != null && response.body().isSuccess()) {
                        List<PrivateMessage> fetchedMessages = response.body().getMessages();
                        // A null or empty result keeps whatever messages were already displayed
                        // and only reveals the list.
                        if (fetchedMessages != null && !fetchedMessages.isEmpty()) {
                            messages.clear();
                            messages.addAll(fetchedMessages);

                            // Fill in missing reply previews from the loaded messages
                            for (PrivateMessage message : messages) {
                                // Only replies with a positive replyToId and neither preview text
                                // nor sender are filled in. The target is searched by id within
                                // this same batch, so a reply whose original was not fetched keeps
                                // no preview. Each search is a linear scan of the batch.
                                if (message.getReplyToId() != null && message.getReplyToId() > 0) {
                                    if ((message.getReplyToMessage() == null || message.getReplyToMessage().isEmpty()) &&
                                        (message.getReplyToSender() == null || message.getReplyToSender().isEmpty())) {
                                        for (PrivateMessage relatedMsg : messages) {
                                            if (relatedMsg.getId() == message.getReplyToId()) {
                                                message.setReplyToMessage(relatedMsg.getMessage());
                                                message.setReplyToSender(relatedMsg.getSenderUsername());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Caps the list at 200 by dropping from the front. For example, 230
                            // fetched messages remove indices 0 to 29; those are the oldest if the
                            // server sends them oldest first.
                            int maxMessages = Math.max(1, 200);
                            if (messages.size() > maxMessages) {
                                int removeCount = messages.size() - maxMessages;
                                messages.subList(0, removeCount).clear();
                            }

                            // A full refresh is needed because the whole list was replaced. The
                            // scroll is posted so it runs after the RecyclerView lays out the new
                            // items.
                            messageAdapter.notifyDataSetChanged();
                            if (messagesList != null && messages.size() > 0) {
                                messagesList.post(new ScrollToBottomTask(PrivateChatActivity.this, 6));
                            }
                        } else {
                            if (shimmerLoader != null) {
                                shimmerLoader.stopShimmer();
                                shimmerLoader.setVisibility(View.GONE);
                            }
                            if (messagesList != null) {
                                messagesList.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        Notifier.show(PrivateChatActivity.this, getString(R.string.chat_error_load_messages));
                        if (shimmerLoader != null) {
                            shimmerLoader.stopShimmer();
                            shimmerLoader.setVisibility(View.GONE);
                        }
                        if (messagesList != null) {
                            messagesList.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<PrivateMessagesDataResponse> call, Throwable t) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    if (uploadProgressBar != null) {
                        uploadProgressBar.setVisibility(View.GONE);
                    }
                    if (shimmerLoader != null) {
                        shimmerLoader.stopShimmer();
                        shimmerLoader.setVisibility(View.GONE);
                    }
                    if (messagesList != null) {
                        messagesList.setVisibility(View.VISIBLE);
                    }

                    Log.e("PrivateChatActivity", getString(R.string.chat_error_loading_messages), t);
                    // A Throwable's message can be null, so a localized "unknown" text is
                    // substituted in the formatted notice.
                    String errorMessage = t.getMessage() != null ? t.getMessage() : getString(R.string.error_unknown);
                    Notifier.show(PrivateChatActivity.this, getString(R.string.chat_error_network_format, errorMessage));
                }
            });
        } catch (Exception e) {
            // Catches synchronous failures while obtaining the service or creating the call; the
            // loaders are reset as in onFailure.
            Log.e("PrivateChatActivity", "Exception loading messages", e);
            if (uploadProgressBar != null) {
                uploadProgressBar.setVisibility(View.GONE);
            }
            if (shimmerLoader != null) {
                shimmerLoader.stopShimmer();
                shimmerLoader.setVisibility(View.GONE);
            }
            if (messagesList != null) {
                messagesList.setVisibility(View.VISIBLE);
            }
            Notifier.show(this, getString(R.string.chat_error_loading_messages));
        }
    }

    /**
     * Opens the per-message bottom sheet, setting its message and activity fields before show; a
     * null message is ignored.
     */
    public final void showMessageActions(PrivateMessage message) {
        if (message == null) {
            return;
        }
        
        MessageActionsSheet bottomSheet = new MessageActionsSheet();
        bottomSheet.message = message;
        bottomSheet.chatActivity = this;
        bottomSheet.show(getSupportFragmentManager(), "message_actions");
    }

    /**
     * String, Uri and File all implement Comparable, so this one parameter takes any of them. An
     * http(s) string is uploaded by UploadRunnable on a new thread. A Uri or File is sent directly
     * as a multipart request. Any other value, including a non-http string, gets an invalid-file
     * toast. The send button is disabled during the upload, and the failure paths here re-enable
     * it.
     */
    public final void sendMediaMessage(Comparable fileOrUri, String mediaType, String fileName) {
        if (fileOrUri instanceof String) {
            String uri = (String) fileOrUri;
            // startsWith("http") also matches https; other strings fall through to the type checks
            // below.
            if (uri.startsWith("http")) {
                if (sendButton != null) {
                    sendButton.setEnabled(false);
                }
                if (uploadProgressBar != null) {
                    uploadProgressBar.setVisibility(View.VISIBLE);
                }

                new Thread(new UploadRunnable(this, uri, fileName, 1)).start();
                return;
            }
        }

        if (sendButton != null) {
            sendButton.setEnabled(false);
        }

        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.VISIBLE);
            // The progress bar is reset to 0 before the ProgressRequestBody listener starts
            // reporting.
            uploadProgressBar.setProgress(0);
        }

        try {
            Uri fileUri;
            if (fileOrUri instanceof Uri) {
                fileUri = (Uri) fileOrUri;
            } else if (fileOrUri instanceof File) {
                File file = (File) fileOrUri;
                String authority = getPackageName() + ".fileprovider";
                // A File is converted to a content uri through the same FileProvider authority as
                // compressImage, so the resolver can report its MIME type.
                fileUri = FileProvider.getUriForFile(this, authority, file);
            } else {
                Toast.makeText(this, R.string.fichier_invalide, Toast.LENGTH_SHORT).show();
                if (sendButton != null) sendButton.setEnabled(true);
                if (uploadProgressBar != null) uploadProgressBar.setVisibility(View.GONE);
                return;
            }

            String mimeType = getContentResolver().getType(fileUri);
            // An unknown type falls back to the generic binary MIME type.
            if (mimeType == null || mimeType.isEmpty()) {
                mimeType = "application/octet-stream";
            }

            UriRequestBody uriRequestBody = new UriRequestBody(this, fileUri, mimeType);
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(uriRequestBody, new ListenerAdapter(this, 14));

            // Typed text becomes the caption. When there is none, a localized label for the media
            // type is sent, and an unrecognized type is labelled as a file.
            String messageText = messageInput.getText() != null ? messageInput.getText().toString().trim() : "";
            if (messageText.isEmpty()) {
                if ("gif".equalsIgnoreCase(mediaType)) {
                    messageText = getString(R.string.media_type_gif);
                } else if ("audio".equalsIgnoreCase(mediaType)) {
                    messageText = getString(R.string.media_type_audio);
                } else if ("video".equalsIgnoreCase(mediaType)) {
                    messageText = getString(R.string.media_type_video);
                } else if ("image".equalsIgnoreCase(mediaType)) {
                    messageText = getString(R.string.media_type_image);
                } else {
                    messageText = getString(R.string.media_type_file);
                }
            }

            String finalFileName = fileName;
            // An extension is appended only when the name has no dot. For example, "voice" as
            // audio becomes "voice.m4a", while "clip.mov" as video stays unchanged. Names of other
            // media types get no extension.
            if (fileName.contains(".")) {
                finalFileName = fileName;
            } else {
                if ("gif".equalsIgnoreCase(mediaType)) {
                    finalFileName = fileName.concat(".gif");
                } else if ("audio".equalsIgnoreCase(mediaType)) {
                    finalFileName = fileName.concat(".m4a");
                } else if ("video".equalsIgnoreCase(mediaType)) {
                    finalFileName = fileName.concat(".mp4");
                } else if ("image".equalsIgnoreCase(mediaType)) {
                    finalFileName = fileName.concat(".jpg");
                }
            }

            // The file goes in the "media_file" form part, wrapped in the progress body so upload
            // progress reaches the listener.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("media_file", finalFileName, progressRequestBody);

            // The action field names the server operation; every field is sent as a text/plain
            // part.
            RequestBody actionBody = RequestBody.create("sendPrivateMessageWithMedia", MediaType.parse("text/plain"));
            RequestBody senderIdBody = RequestBody.create(String.valueOf(currentUserId), MediaType.parse("text/plain"));
            RequestBody receiverIdBody = RequestBody.create(String.valueOf(otherUserId), MediaType.parse("text/plain"));
            RequestBody messageBody = RequestBody.create(messageText, MediaType.parse("text/plain"));
            RequestBody mediaTypeBody = RequestBody.create(mediaType, MediaType.parse("text/plain"));
            RequestBody sessionKeyBody = RequestBody.create(sessionKey, MediaType.parse("text/plain"));

            RadioApiService apiService = ApiClient.getService();
            apiService.sendMediaMessage(
                    actionBody, senderIdBody, receiverIdBody, messageBody, mediaTypeBody, filePart, sessionKeyBody
            ).enqueue(new CallbackHandler(this, 1));
        } catch (Exception e) {
            // Any failure while building the request re-enables sending and hides the progress bar
            // before showing the error.
            Log.e("PrivateChatActivity", "Error in sendMediaMessage", e);
            if (sendButton != null) sendButton.setEnabled(true);
            if (uploadProgressBar != null) uploadProgressBar.setVisibility(View.GONE);
            Notifier.show(this, getString(R.string.error_generic2, e.getMessage()));
        }
    }

    /**
     * Registers four GetContent pickers. Each delivers the chosen Uri, or null on cancel, to its
     * own callback object built with this activity. Calling this after the activity has started
     * makes registration throw IllegalStateException.
     */
    public final void registerActivityLaunchers() {
        imagePickerLauncher = this.registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                new CallbackDispatcher2(this, 10)
        );

        filePickerLauncher = this.registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                new CallbackDispatcher3(this, 11)
        );

        mediaPickerLauncher = this.registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                new ActionDispatcher(this, 12)
        );

        cameraLauncher = this.registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                new CompositeActionCallback(this)
        );
    }

    /**
     * Refetches on every return to the foreground, which picks up messages that arrived while the
     * screen was hidden. Each fetch that returns messages replaces the list.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes the chat and returns to whatever
        // screen lies beneath.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Releases the voice recorder before the superclass teardown; exceptions from the release are
     * swallowed so super.onDestroy still runs.
     */
    @Override
    public final void onDestroy() {
        if (voiceRecordingHelper != null) {
            try {
                voiceRecordingHelper.releaseRecorder();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
}
