/*
 * Handles clicks for five screens, selected by kind, with target and payload cast to the types
 * each branch needs. Kind 0 forwards an agenda event to its holder's click listener. Kind 1 shows
 * a photo's credits and location in a dialog. Kind 2 marks a content report dismissed through the
 * API. Kind 3 opens the gallery upload sheet for signed-in users. Any other kind loads a private
 * message's audio into the player. Passing objects of other types makes the casts throw when the
 * view is clicked.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.ContentReport;
import com.talnodor.api.models.Photo;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.fragment.FragmentReports;
import com.talnodor.fragment.SocialGalleryFragment;
import com.talnodor.slyradiotv.PhotoViewerActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.AudioPlayerManager;

import callbacks.ReportActionListener;
import app.core2.LoginPromptHelper;
import app.tracking.Tracker;
import app.ui2.FragmentClickHandler;
import app.ui2.GalleryUploadClickListener;
import app.ui2.ReportCallback;
import app.ui2.ResultListener;
import app.ui3.DismissClickListener;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    public MultiActionClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                AgendaAdapter.EventViewHolder eventHolder = (AgendaAdapter.EventViewHolder) this.target;
                AgendaEvent event = (AgendaEvent) this.payload;
                eventHolder.clickListener.onEventClick(event);
                return;
            case 1:
                PhotoViewerAdapter photoAdapter = (PhotoViewerAdapter) this.target;
                Photo photoItem = (Photo) this.payload;
                // With no host attached to the adapter, the click does nothing.
                ResultListener resultListener = photoAdapter.host;
                if (resultListener != null) {
                    String credits = photoItem.getCredits();
                    String location = photoItem.getLocation();
                    PhotoViewerActivity activity = (PhotoViewerActivity) resultListener.target;
                    int i = PhotoViewerActivity.DEFAULT_VALUE;

                    // A value counts as present only when it is non-blank and is not the text
                    // "null" in any letter case. For example, credits "NULL" and location " Lyon "
                    // show only the location row, with "Lyon".
                    boolean hasCredits = credits != null && !credits.trim().isEmpty() && !credits.equalsIgnoreCase("null");
                    boolean hasLocation = location != null && !location.trim().isEmpty() && !location.equalsIgnoreCase("null");

                    if (!hasCredits && !hasLocation) {
                        Toast.makeText(activity, R.string.aucune_information_suppl_mentaire, 0).show();
                        return;
                    }

                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_photo_info, (ViewGroup) null);
                    LinearLayout rowCredits = dialogView.findViewById(R.id.rowCredits);
                    LinearLayout rowLocation = dialogView.findViewById(R.id.rowLocation);

                    // Rows are only ever made visible here, so a missing value keeps whatever
                    // visibility the dialog layout declares.
                    if (hasCredits) {
                        rowCredits.setVisibility(View.VISIBLE);
                        ((TextView) dialogView.findViewById(R.id.tvCredits)).setText(credits.trim());
                    }

                    if (hasLocation) {
                        rowLocation.setVisibility(View.VISIBLE);
                        ((TextView) dialogView.findViewById(R.id.tvLocation)).setText(location.trim());
                    }

                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle(R.string.d_tails_de_la_photo);
                    builder.setView(dialogView)
                            .setPositiveButton(R.string.fermer, new DismissClickListener())
                            .show();
                    return;
                }
                return;
            case 2:
                ReportAdapter.ReportListener reportListener = (ReportAdapter.ReportListener) this.target;
                ContentReport report = (ContentReport) this.payload;
                if (reportListener != null) {
                    FragmentReports fragment = (FragmentReports) ((ReportActionListener) reportListener).target;
                    // The status change is sent asynchronously. ReportCallback receives the
                    // fragment and the report, so it can act on the result once the call returns.
                    fragment.apiService.updateReportStatus("updateReportStatus", report.getId(), "dismissed", "YOUR_API_KEY").enqueue(new ReportCallback(fragment, report));
                    return;
                }
                return;
            case 3:
                SocialGalleryFragment fragment2 = (SocialGalleryFragment) this.target;
                View view2 = (View) this.payload;
                // A user who is not signed in gets a login prompt anchored on the clicked view
                // instead of the sheet, and no tracking event is recorded.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    LoginPromptHelper.showLoginPrompt(view2);
                    return;
                }
                Tracker.track("gallery_upload_open", null, Tracker.mapOf("source", "gallery_fragment"));

                // A new sheet and layout are built on every click, so nothing from an earlier
                // upload attempt carries over.
                BottomSheetDialog bs = new BottomSheetDialog(fragment2.requireContext());
                View sheet = fragment2.getLayoutInflater().inflate(R.layout.bottomsheet_gallery_upload, null);
                bs.setContentView(sheet);
                // The preview image view is stored on the fragment so code outside this listener
                // can reach it after the sheet is shown. The handlers below are created with the
                // fragment and the sheet's views.
                fragment2.fabPreview = sheet.findViewById(R.id.ivPreview);
                TextInputEditText etCaption = sheet.findViewById(R.id.etCaption);
                MaterialButton btnUpload = sheet.findViewById(R.id.btnUpload);
                MaterialButton btnChoose = sheet.findViewById(R.id.btnChoose);
                LinearLayout progressContainer = sheet.findViewById(R.id.progressContainer);
                btnChoose.setOnClickListener(new FragmentClickHandler(fragment2, 9));
                // The upload handler is given the caption field, progress container, button and
                // sheet it works with.
                btnUpload.setOnClickListener(new GalleryUploadClickListener(fragment2, etCaption, progressContainer, btnUpload, bs));
                bs.show();
                return;
            default:
                AudioPlayerManager player = (AudioPlayerManager) this.target;
                PrivateMessage message = (PrivateMessage) this.payload;
                // The message's media URL is handed to the shared player.
                player.loadAudio(message.getMediaUrl());
                return;
        }
    }
}
