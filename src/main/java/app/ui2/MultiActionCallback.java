/*
 * Shared callback object whose target and kind decide what it does. As an activity-result callback
 * it handles a picked URI: it uploads a podcast audio file, saves a custom player background,
 * starts a chat attachment or previews a gallery image. As an Rx consumer it handles either a
 * category-grid load error or a TV program response. Its other roles cast the target directly:
 * opening the avatar picker once an auth token is ready, showing comment actions on a long click,
 * and toggling the back button on a photo tap.
 */
package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CallbackHandler;
import app.core2.FileUploadHelper;
import app.core2.PlayerBackgroundPrefs;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui.CommentAdapter;
import app.ui.HomeActionClickListener2;
import app.ui.ImageChoiceAdapter;
import app.ui.MiscUtils;
import app.work.ScrollToBottomTask;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.ProgTVFragment;
import com.talnodor.fragment.SocialGalleryFragment;
import com.talnodor.slyradiotv.FullPhotoActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.functions.Consumer;

public final class MultiActionCallback
        implements ActivityResultCallback,
        CommentAdapter.OnCommentLongClickListener,
        HomeFragment.AuthTokenCallback,
        Consumer,
        OnPhotoTapListener {

    /**
     * Chooses the branch in accept and onActivityResult; onTokenReady, onLongClick and onPhotoTap
     * do not read it and assume the matching target type.
     */
    public final int kind;
    public final Object target;

    public MultiActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTokenReady(String s) {
        // Any exception while building the sheet is caught below and logged, and the dialog is
        // then not shown.
        HomeFragment fragment = (HomeFragment) target;
        try {
            // 1. Initialisation du BottomSheet
            BottomSheetDialog dialog = new BottomSheetDialog(fragment.requireContext(), R.style.AppBottomSheetDialogTheme);

            // L'inflation utilise 'm()' qui doit pointer vers la LayoutInflater du Fragment
            View sheetView = fragment.getLayoutInflater().inflate(R.layout.layout_avatar_selection, null);
            dialog.setContentView(sheetView);

            // 2. Liaison avec le bouton d'upload
            View btn = sheetView.findViewById(R.id.btn_upload_custom);
            btn.setOnClickListener(new HomeActionClickListener2(4, fragment, dialog));

            // 3. Récupération de la RecyclerView
            RecyclerView rv = (RecyclerView) sheetView.findViewById(R.id.rv_avatars);
            // Without the grid view the method returns before show, so no sheet appears.
            if (rv == null) {
                return;
            }

            rv.setLayoutManager(new GridLayoutManager(fragment.requireContext(), 4));

            // 4. Récupération de l'avatar actuel
            String current;

            // The fragment's in-memory avatar URL wins; the stored preference is used only when
            // that URL is null.
            String str = fragment.avatarUrl;
            if (str != null) {
                current = str;
            } else {
                current = UserPreferencesStore.getUserAvatar(fragment.requireContext());
            }

            // 5. Initialisation de l'Adapter
            ImageChoiceAdapter adapter = new ImageChoiceAdapter(current, new ActionRunner(fragment, s, dialog));
            rv.setAdapter(adapter);

            // 6. Récupération de la liste des avatars via l'API
            ApiClient.getService()
                    .getTagMap("getAvatarList", "YOUR_API_KEY")
                    .enqueue(new AvatarAdCallback(0, fragment, adapter));

            // 7. Comportement d'affichage
            dialog.setOnShowListener(new BottomSheetExpandListener());

            dialog.show();

        } catch (Exception e) {
            Log.e("AvatarClick", "Exception : " + e.getMessage(), e);
        }
    }

    @Override
    public void onLongClick(Comment comment) {
        NewsCommentsFragment fragment = (NewsCommentsFragment) this.target;
        // getChildFragmentManager needs an attached fragment, so a long click after detach shows
        // nothing.
        if (fragment.isAdded()) {
            CommentActionsSheet sheet = new CommentActionsSheet();
            sheet.comment = comment;
            // Actions chosen in the sheet go to an ActionDispatcher of kind 1 bound to the
            // fragment.
            sheet.listener = new ActionDispatcher(fragment, 1);
            sheet.show(fragment.getChildFragmentManager(), "comment_actions");
        }
    }

    @Override
    public void accept(Object obj) {
        int type = this.kind;
        Object value = this.target;
        switch (type) {
            case 4:
                // Kind 4 receives an error. If the fragment's active flag is still set and the
                // fragment is added, refreshing stops and content is shown with a
                // ScrollToBottomTask; otherwise nothing happens.
                CategoryGridFragment categoryGridFragment = (CategoryGridFragment) value;
                Throwable t = (Throwable) obj;
                if (((AtomicBoolean) categoryGridFragment.lifecycleHelper.payload).get() && categoryGridFragment.isAdded()) {
                    categoryGridFragment.refreshLayout.setRefreshing(false);
                    categoryGridFragment.showContent(new ScrollToBottomTask(categoryGridFragment, 4));
                    return;
                }
                return;
            default:
                ProgTVFragment progTVFragment = (ProgTVFragment) value;
                BasicResponse basicResponse = (BasicResponse) obj;
                // Any other kind receives a program response and acts only while the active flag
                // is set and the fragment is added.
                ArrayList list = progTVFragment.programs;
                if (((AtomicBoolean) progTVFragment.lifecycleHelper.payload).get()) {
                    if (progTVFragment.isAdded()) {
                        progTVFragment.setLoading(false);
                        if (basicResponse.isSuccess()) {
                            // On success the old programs are cleared first, so a null or empty
                            // payload leaves the list empty and shows the empty state.
                            list.clear();
                            if (basicResponse.getData() != null && !((List) basicResponse.getData()).isEmpty()) {
                                list.addAll((Collection) basicResponse.getData());
                                progTVFragment.showPrograms();
                                return;
                            }
                            progTVFragment.showEmptyState();
                            return;
                        }
                        // On failure the list and the empty layout are hidden (8 is GONE) and the
                        // error layout is shown (0 is VISIBLE); the program list keeps its old
                        // contents.
                        progTVFragment.channelList.setVisibility(8);
                        View view = progTVFragment.emptyLayout;
                        if (view != null) {
                            view.setVisibility(8);
                        }
                        View view2 = progTVFragment.errorLayout;
                        if (view2 != null) {
                            view2.setVisibility(0);
                        }
                    }
                }
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        int type = this.kind;
        Object value = this.target;
        switch (type) {
            case 0:
                // Kind 0: a null URI, as from a cancelled picker, does nothing.
                AddPodcastFragment addPodcastFragment = (AddPodcastFragment) value;
                Uri audioUri = (Uri) obj;
                if (audioUri != null) {
                    // The picked audio is first copied to a cache file; a null result means the
                    // copy failed, and a snackbar reports it.
                    File cachedFile = FileUploadHelper.copyUriToCache(addPodcastFragment.requireContext(), audioUri, "upload_podcast_audio.mp3");
                    if (cachedFile != null) {
                        // The URL field shows an uploading message while the upload runs, and
                        // CallbackHandler of kind 1 receives the result.
                        addPodcastFragment.audioUrlInput.setText(R.string.uploading_in_progress);
                        MultipartBody.Part audioPart = FileUploadHelper.createMultipartPart(cachedFile, "audio/*");
                        MediaType textPlain = MediaType.parse("text/plain");
                        RequestBody actionBody = RequestBody.create("uploadAudio", textPlain);
                        ApiClient.getService().uploadAttachment(actionBody, audioPart, RequestBody.create("YOUR_API_KEY", MediaType.parse("text/plain"))).enqueue(new CallbackHandler(addPodcastFragment, 1));
                        return;
                    }
                    View rootView = addPodcastFragment.requireView();
                    MiscUtils.showSnackbar(R.string.error_upload_failed, -1, rootView, rootView);
                    return;
                }
                return;
            case 2:
                // Kind 2: flag 1 is FLAG_GRANT_READ_URI_PERMISSION, taken so the image stays
                // readable after restarts; if this throws, nothing is saved and the error is
                // logged.
                FragmentPersoPlayer fragmentPersoPlayer = (FragmentPersoPlayer) value;
                Uri backgroundUri = (Uri) obj;
                if (backgroundUri != null) {
                    try {
                        fragmentPersoPlayer.requireContext().getContentResolver().takePersistableUriPermission(backgroundUri, 1);
                        Context context = fragmentPersoPlayer.requireContext();
                        String uriString = backgroundUri.toString();

                        // The URI is saved under player_bg_custom_uri, then the mode is set to
                        // custom, the image button is checked and broadcastPrefsChanged is called.
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString("player_bg_custom_uri", uriString)
                                .apply();

                        PlayerBackgroundPrefs.savePlayerBackgroundMode(fragmentPersoPlayer.requireContext(), "custom");

                        CompoundButton compoundButton = fragmentPersoPlayer.bgImageButton;
                        if (compoundButton != null) {
                            compoundButton.setChecked(true);
                        }
                        fragmentPersoPlayer.broadcastPrefsChanged();
                        return;
                    } catch (Exception e) {
                        Log.e("FragmentPersoPlayer", "Impossible de persister la permission URI", e);
                        return;
                    }
                }
                return;
            case 6:
                // Kind 6: the attachment waits for the user id, and MultiListener of kind 2
                // carries the URI to the next step.
                ChatFragment chatFragment = (ChatFragment) value;
                Uri attachmentUri = (Uri) obj;
                if (attachmentUri != null) {
                    chatFragment.resolveUserId(new MultiListener(2, chatFragment, attachmentUri));
                    return;
                }
                return;
            default:
                // Any other kind: the image is kept as pending and previewed on the fab if that
                // view exists; nothing is uploaded here.
                SocialGalleryFragment socialGalleryFragment = (SocialGalleryFragment) value;
                Uri imageUri = (Uri) obj;
                if (imageUri != null) {
                    socialGalleryFragment.pendingImageUri = imageUri;
                    ImageView imageView = socialGalleryFragment.fabPreview;
                    if (imageView != null) {
                        imageView.setImageURI(imageUri);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Kind 14: a tap on the photo of FullPhotoActivity shows or hides its back button, so the
     * photo can be seen alone.
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        View backButton = ((FullPhotoActivity) this.target).findViewById(R.id.btnBack);
        if (backButton != null) {
            // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
            backButton.setVisibility(backButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
