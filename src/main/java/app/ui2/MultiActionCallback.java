package app.ui2;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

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

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.ProgTVFragment;
import com.talnodor.fragment.SocialGalleryFragment;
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

/**
 * One object serves several interfaces. kind selects the behaviour and decides what type target
 * must be, and a target of the wrong type makes the cast throw.
 */
public final class MultiActionCallback
        implements f.b_2,
        CommentAdapter.OnCommentLongClickListener,
        HomeFragment.AuthTokenCallback,
        ye.a_2,
        g2.o_2.a_2,
        l4.g3_2.e_2,
        l4.l5_2.e_2,
        n7.e_2 {

    public final int kind;
    public final Object target;

    public MultiActionCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTokenReady(String s) {
        HomeFragment fragment = (HomeFragment) target;
        // Any exception while building the sheet is only logged, and the sheet is not shown.
        try {
            // 1. Initialisation du BottomSheet
            BottomSheetDialog dialog = new BottomSheetDialog(fragment.X(), R.style.AppBottomSheetDialogTheme);

            // L'inflation utilise 'm()' qui doit pointer vers la LayoutInflater du Fragment
            View sheetView = fragment.m().inflate(R.layout.layout_avatar_selection, null);
            dialog.setContentView(sheetView);

            // 2. Liaison avec le bouton d'upload
            View btn = sheetView.findViewById(R.id.btn_upload_custom);
            btn.setOnClickListener(new HomeActionClickListener2(4, fragment, dialog));

            // 3. Récupération de la RecyclerView
            RecyclerView rv = (RecyclerView) sheetView.findViewById(R.id.rv_avatars);
            // Without the avatar grid the method returns before show(), even though the upload
            // button was already wired.
            if (rv == null) {
                return;
            }

            rv.setLayoutManager(new GridLayoutManager(4));

            // 4. Récupération de l'avatar actuel
            String current;

            // The avatar already held by the fragment is preferred. The stored preference is used
            // only when it is null.
            String str = fragment.avatarUrl;
            if (str != null) {
                current = str;
            } else {
                current = UserPreferencesStore.getUserAvatar(fragment.X());
            }

            // 5. Initialisation de l'Adapter
            ImageChoiceAdapter adapter = new ImageChoiceAdapter(current, new ActionRunner(fragment, s, dialog));
            rv.setAdapter(adapter);

            // 6. Récupération de la liste des avatars via l'API
            ApiClient.getInstance().getService()
                    .getAvatarList("getAvatarList", "YOUR_API_KEY")
                    .K(new AvatarAdCallback(0, fragment, adapter));

            // 7. Comportement d'affichage
            dialog.setOnShowListener(new BottomSheetExpandListener());

            // show() comes last so the show listener set above fires on this first show.
            dialog.show();

        } catch (Exception e) {
            Log.e("AvatarClick", "Exception : " + e.getMessage(), e);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Kind 8 comes from the second constructor, with a k2.d_2 target. Kind 9 needs a d2.f0_2
        // target, and any other kind needs a l4.t1_2.c_2 target.
        int type = this.kind;
        Object value = this.target;
        switch (type) {
            case 8:
                ((l2.b_2) obj).e((k2.d_2) value);
                return;
            case 9:
                ((d2.h0_2.c_2) obj).K((d2.f0_2) value);
                return;
            default:
                ((d2.h0_2.c_2) obj).T(((l4.t1_2.c_2) value).a.y);
                return;
        }
    }

    @Override
    public void onLongClick(Comment comment) {
        NewsCommentsFragment fragment = (NewsCommentsFragment) this.target;
        // The sheet opens only while y() holds, under the tag "comment_actions".
        if (fragment.y()) {
            CommentActionsSheet sheet = new CommentActionsSheet();
            sheet.comment = comment;
            sheet.listener = new ActionDispatcher(fragment, 1);
            sheet.i0(fragment.k(), "comment_actions");
        }
    }

    @Override
    public void accept(Object obj) {
        int type = this.kind;
        Object value = this.target;
        switch (type) {
            case 4:
                CategoryGridFragment categoryGridFragment = (CategoryGridFragment) value;
                Throwable t = (Throwable) obj;
                // On failure the spinner stops and the list is revealed anyway, so the shimmer
                // never stays up after an error.
                if (((AtomicBoolean) categoryGridFragment.lifecycleHelper.active).get() && categoryGridFragment.y()) {
                    categoryGridFragment.refreshLayout.setRefreshing(false);
                    categoryGridFragment.showContent(new ScrollToBottomTask(categoryGridFragment, 4));
                    return;
                }
                return;
            default:
                ProgTVFragment progTVFragment = (ProgTVFragment) value;
                BasicResponse basicResponse = (BasicResponse) obj;
                ArrayList list = progTVFragment.programs;
                // A response is applied only while the active flag is set and y() holds.
                if (((AtomicBoolean) progTVFragment.lifecycleHelper.active).get()) {
                    if (progTVFragment.y()) {
                        progTVFragment.setLoading(false);
                        if (basicResponse.isSuccess()) {
                            // The list is cleared only on success, so a failed reload keeps the
                            // old programs behind the error view.
                            list.clear();
                            // Null or empty data shows the empty state instead of the programs.
                            if (basicResponse.getData() != null && !((List) basicResponse.getData()).isEmpty()) {
                                list.addAll((Collection) basicResponse.getData());
                                progTVFragment.showPrograms();
                                return;
                            }
                            progTVFragment.showEmpty();
                            return;
                        }
                        // 8 is View.GONE and 0 is View.VISIBLE.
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
    public void c(Object obj) {
        int type = this.kind;
        Object value = this.target;
        switch (type) {
            case 0:
                AddPodcastFragment addPodcastFragment = (AddPodcastFragment) value;
                Uri audioUri = (Uri) obj;
                if (audioUri != null) {
                    // The picked audio is copied to a cache file first. If the copy returns null,
                    // a failure snackbar shows and no upload starts.
                    File cachedFile = FileUploadHelper.copyUriToCache(addPodcastFragment.X(), audioUri, "upload_podcast_audio.mp3");
                    if (cachedFile != null) {
                        addPodcastFragment.audioUrlInput.setText(R.string.uploading_in_progress);
                        MultipartBody.Part audioPart = FileUploadHelper.createMultipartPart(cachedFile, "audio/*");
                        MediaType textPlain = MediaType.Companion.b("text/plain");
                        RequestBody actionBody = RequestBody.Companion.b("uploadAudio", textPlain);
                        ((RadioApiService) ApiClient.buildRetrofit().getService()).uploadAttachment(actionBody, audioPart, RequestBody.Companion.b("YOUR_API_KEY", MediaType.Companion.b("text/plain"))).K(new CallbackHandler(addPodcastFragment, 1));
                        return;
                    }
                    View rootView = addPodcastFragment.Y();
                    int[] snackbarAttrs = Snackbar.D;
                    MiscUtils.showSnackbar(R.string.error_upload_failed, -1, rootView, rootView);
                    return;
                }
                return;
            case 2:
                FragmentPersoPlayer fragmentPersoPlayer = (FragmentPersoPlayer) value;
                Uri backgroundUri = (Uri) obj;
                if (backgroundUri != null) {
                    try {
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. If persisting it
                        // throws, nothing below is saved.
                        fragmentPersoPlayer.X().getContentResolver().takePersistableUriPermission(backgroundUri, 1);
                        Context context = fragmentPersoPlayer.X();
                        String uriString = backgroundUri.toString();

                        // The URI is stored before the mode becomes custom and before the change
                        // is broadcast.
                        x4.a_2.a(context).edit()
                                .putString("player_bg_custom_uri", uriString)
                                .apply();

                        PlayerBackgroundPrefs.savePlayerBackgroundMode(fragmentPersoPlayer.X(), "custom");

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
                ChatFragment chatFragment = (ChatFragment) value;
                Uri attachmentUri = (Uri) obj;
                if (attachmentUri != null) {
                    // The attachment is sent only after the user id is resolved.
                    chatFragment.resolveUserId(new MultiListener(2, chatFragment, attachmentUri));
                    return;
                }
                return;
            default:
                SocialGalleryFragment socialGalleryFragment = (SocialGalleryFragment) value;
                Uri imageUri = (Uri) obj;
                if (imageUri != null) {
                    // The image is only kept for later and previewed, and nothing is uploaded
                    // here.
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

    @Override
    public void b(l4.c3_2.b_2 callback, int index) throws RemoteException {
        callback.e(index, (nb.a0_2) this.target);
    }

    @Override
    public Object g(l4.g3_2 session, l4.c3_2.c_2 controllerInfo, int index) {
        // Kind 12 needs a List target. Any other kind needs a l4.y1_2.a_2 target.
        switch (this.kind) {
            case 12:
                return session.m(controllerInfo, (List) this.target);
            default:
                l4.y1_2.a_2 params = (l4.y1_2.a_2) this.target;
                return ((l4.q2_2) session).C(controllerInfo, params);
        }
    }

    /**
     * The event is not stored. Only value is kept, and invoke uses it through kind 8.
     */
    public MultiActionCallback(l2.b_2.a_2 event, k2.d_2 value) {
        this.kind = 8;
        this.target = value;
    }
}
