/*
 * Starts a gallery photo upload when its button is clicked, using the fragment, caption field,
 * progress layout, button and sheet given at construction. onClick first checks for a picked image
 * and a stored user id, then copies the image to a cache file and builds a multipart request. It
 * shows progress, disables the button and enqueues the call, and GalleryUploadCallback receives
 * the sheet, caption, progress layout and button to handle the result.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.fragment.SocialGalleryFragment;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.player.PlayerPrefsAdapter;
import app.ui.MiscUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class GalleryUploadClickListener implements View.OnClickListener {
    public final SocialGalleryFragment fragment;
    public final TextInputEditText captionInput;
    public final LinearLayout progressLayout;
    public final MaterialButton uploadButton;
    public final BottomSheetDialog sheet;

    public GalleryUploadClickListener(SocialGalleryFragment fragment,
                                      TextInputEditText captionInput,
                                      LinearLayout progressLayout,
                                      MaterialButton uploadButton,
                                      BottomSheetDialog sheet) {
        this.fragment = fragment;
        this.captionInput = captionInput;
        this.progressLayout = progressLayout;
        this.uploadButton = uploadButton;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        LinearLayout progressLayout = this.progressLayout;
        MaterialButton uploadButton = this.uploadButton;
        BottomSheetDialog sheet = this.sheet;
        // The caption is read before any check and may be empty, in which case an empty form field
        // is sent.
        String trimmedText = PlayerPrefsAdapter.getTrimmedText(captionInput);
        SocialGalleryFragment self = fragment;
        View dialogView;
        // With no picked image nothing is sent, and a snackbar appears only if the fragment still
        // has a view.
        if (self.pendingImageUri == null) {
            if (self.isAdded() && (dialogView = self.getView()) != null) {
                MiscUtils.showSnackbar(R.string.choisissez_une_photo, Snackbar.LENGTH_SHORT, dialogView, dialogView);
            }
            return;
        }
        try {
            String userId = UserPreferencesStore.getUserIdString(self.requireContext());
            // A missing or empty stored user id ends the click with the network error snackbar.
            if (userId == null || userId.isEmpty()) {
                if (self.isAdded() && (dialogView = self.getView()) != null) {
                    Snackbar.make(dialogView, dialogView.getResources().getText(R.string.error_network), Snackbar.LENGTH_SHORT).show();
                }
                return;
            }
            File file = self.copyUriToCache(self.pendingImageUri);
            // If the copy to cache fails, an error is shown and the progress and button
            // stay unchanged.
            if (file == null) {
                showUploadError(self);
                return;
            }
            MediaType mediaType = MediaType.parse("image/*");
            RequestBody fileBody = RequestBody.create(file, mediaType);
            MultipartBody.Part photo = MultipartBody.Part.Companion.createFormData("photo", file.getName(), fileBody);
            // The form fields are a fixed action, the user id, the caption and a key. The fourth
            // argument of uploadPhotoWithCaption is passed as null.
            RequestBody action = RequestBody.Companion.create("uploadGalleryPhoto", MultipartBody.FORM);
            RequestBody userIdBody = RequestBody.Companion.create(userId, MultipartBody.FORM);
            RequestBody captionBody = RequestBody.Companion.create(trimmedText, MultipartBody.FORM);
            RequestBody key = RequestBody.Companion.create("YOUR_UPLOAD_KEY", MultipartBody.FORM);
            // Progress and the disabled button are set only after every part is built, so failures
            // before this point leave both untouched.
            progressLayout.setVisibility(View.VISIBLE);
            uploadButton.setEnabled(false);
            self.galleryApi.uploadPhotoWithCaption(action, userIdBody, captionBody, null, key, photo).enqueue(new GalleryUploadCallback(self, sheet, trimmedText, progressLayout, uploadButton));
        } catch (Exception e) {
            Log.e("GalleryUpload", "Erreur File", e);
            showUploadError(self);
        }
    }

    /**
     * Shows the network error snackbar only while the fragment is added and has a view.
     */
    private static void showUploadError(SocialGalleryFragment self) {
        View root;
        if (self.isAdded() && (root = self.getView()) != null) {
            Snackbar.make(root, root.getResources().getText(R.string.error_network), Snackbar.LENGTH_SHORT).show();
        }
    }
}
