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

import app.net.ApiCall;
import app.net.ApiCallback;
import app.net.CallResult;

public final class GalleryUploadCallback implements ApiCallback<BasicResponse<Void>> {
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
    public final void onResponse(ApiCall<BasicResponse<Void>> call, CallResult<BasicResponse<Void>> result) {
        SocialGalleryFragment f = this.fragment;
        // Nothing happens once the view lifecycle is inactive, and the sheet is left as it is.
        if (!((AtomicBoolean) f.viewLifecycle.active).get()) return;
        // The result is not inspected here, so every response takes the success path.
        sheet.dismiss();
        if (f.isAdded()) {
            View view = f.rootView;
            if (view != null) {
                int[] styleAttrs = Snackbar.D;
                MiscUtils.showSnackbar(R.string.merci_photo_en_attente_de_validation, 0, view, view);
            }
        }
        // caption must be non-null. An empty caption is tracked as has_caption false.
        Tracker.track("gallery_photo_uploaded", caption,
                Tracker.mapOf(new Object[]{"has_caption", !caption.isEmpty(), "source", "gallery_upload_sheet"}));
        // requireContext throws when the fragment is detached. That throw, and any failure in the
        // audience event, is caught and logged so it cannot break the upload flow.
        try {
            String uid = UserPreferencesStore.getUserIdString(f.requireContext());
            // The event is only sent when a user id is stored.
            if (uid != null && !uid.isEmpty()) {
                String text = !caption.isEmpty()
                        ? "a ajoute une photo a la galerie: " + caption
                        : "a ajoute une photo a la galerie";
                f.requireContext();
                ImmersiveController.sendEvent(uid, text, "ic_camera", 0, null);
            }
        } catch (Exception e) {
            Log.e("GalleryUpload", "Erreur audience event", e);
        }
    }

    @Override
    public final void onFailure(ApiCall<BasicResponse<Void>> call, Throwable error) {
        // The progress container is hidden and the button re-enabled so the user can retry. The
        // sheet stays open.
        if (!((AtomicBoolean) fragment.viewLifecycle.active).get()) return;
        container.setVisibility(View.GONE);
        button.setEnabled(true);
    }
}
