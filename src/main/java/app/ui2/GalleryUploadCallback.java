/*
 * Retrofit callback for a photo upload from the gallery sheet. Every handler first checks the
 * fragment's view-lifecycle flag and does nothing once it is false. On an accepted upload it
 * closes the sheet, shows a pending-validation snackbar, tracks the upload and posts an audience
 * event. A refused upload goes through onFailure, which hides the container and re-enables the
 * button.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.SocialGalleryFragment;
import com.talnodor.slywebradio.R;
import app.tracking.Tracker;
import app.ui.MiscUtils;
import com.talnodor.utils.UserPreferencesStore;
import app.audience.ImmersiveController;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GalleryUploadCallback implements Callback<BasicResponse<Void>> {
    public final SocialGalleryFragment fragment;
    public final BottomSheetDialog sheet;
    public final String caption;
    public final LinearLayout container;
    public final MaterialButton button;

    public GalleryUploadCallback(SocialGalleryFragment fragment, BottomSheetDialog sheet,
                                 String caption, LinearLayout container, MaterialButton button) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.caption = caption;
        this.container = container;
        this.button = button;
    }

    @Override
    public final void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
        SocialGalleryFragment f = this.fragment;
        // payload is read as an AtomicBoolean. False means the view is gone, so no UI is touched.
        if (!((AtomicBoolean) f.viewLifecycle.payload).get()) return;
        // A refused upload (error status, no body or success false) takes the failure path.
        if (!result.isSuccessful() || result.body() == null || !result.body().isSuccess()) {
            // The failure path is reused with a null error so a refusal resets the form just as a
            // network error does.
            onFailure(call, null);
            return;
        }
        sheet.dismiss();
        if (f.isAdded()) {
            View view = f.getView();
            if (view != null) {
                // The snackbar needs an attached fragment with a live view, and both conditions
                // are checked.
                MiscUtils.showSnackbar(R.string.merci_photo_en_attente_de_validation, 0, view, view);
            }
        }
        // caption must not be null, since isEmpty is called on it here and below. An empty caption
        // is tracked with has_caption false.
        Tracker.track("gallery_photo_uploaded", caption,
                Tracker.mapOf(new Object[]{"has_caption", !caption.isEmpty(), "source", "gallery_upload_sheet"}));
        // Failures while building or sending the audience event are logged, so they cannot undo
        // the success steps above.
        try {
            String uid = UserPreferencesStore.getUserIdString(f.requireContext());
            // The audience event is sent only for a known, non-empty user id.
            if (uid != null && !uid.isEmpty()) {
                // With caption "Sunset" the text ends in ": Sunset". Without a caption it stops
                // after "galerie".
                String text = !caption.isEmpty()
                        ? "a ajoute une photo a la galerie: " + caption
                        : "a ajoute une photo a la galerie";
                f.requireContext();
                ImmersiveController.sendAudienceEvent(uid, text, "ic_camera", 0, null);
            }
        } catch (Exception e) {
            Log.e("GalleryUpload", "Erreur audience event", e);
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<Void>> call, Throwable error) {
        if (!((AtomicBoolean) fragment.viewLifecycle.payload).get()) return;
        // Hiding the container and re-enabling the button lets the user try again.
        container.setVisibility(View.GONE);
        button.setEnabled(true);
    }
}
