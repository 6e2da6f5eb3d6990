/*
 * Routes a click to one of six actions chosen by kind, with subject and payload cast to the types
 * that action expects. Kinds 0 to 2 reach an admin fragment through the listener passed as
 * subject, then start a server request whose callback receives that fragment. Kind 3 loads a chat
 * message's audio, kind 4 opens a language confirmation sheet, and any other kind dismisses a
 * sheet and runs a follow-up only while the session is connected. Each kind must be paired with
 * matching objects, since a mismatch throws a ClassCastException at click time rather than at
 * construction.
 */
package app.ui;

import android.view.View;

import app.chat.AudioMessageViewHolder2;
import app.chat.OptionClickListener;
import app.session.SessionManager;
import app.ui2.BottomSheetShowListener3;
import app.ui2.CompositeListener;
import app.ui2.DismissOnClickListener;
import app.ui2.MultiTargetCallback;
import app.ui2.PendingPhotoCallback;
import app.ui2.ReportCallback;
import app.work.DeferredTask;
import callbacks.ReportActionListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.ContentReport;
import com.talnodor.api.models.Dedicaces;
import com.talnodor.api.models.Photo;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.FragmentLangues;
import com.talnodor.fragment.FragmentPendingPhotos;
import com.talnodor.fragment.FragmentReports;
import com.talnodor.slywebradio.R;
import signin.CallbackHandler;

/**
 * One instance serves one view; kind, subject and payload are fixed at construction and read on
 * every click.
 */
public final class AdminActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 to 4 falls to the default branch.
     */
    public final int kind;
    public final Object subject;
    public final Object payload;

    public AdminActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.subject = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View v2) {
        switch (kind) {
            case 0: {
                DedicaceAdapter.DedicaceValidationListener dedicaceValidationListener = (DedicaceAdapter.DedicaceValidationListener) subject;
                Dedicaces dedicaces = (Dedicaces) payload;
                // A null listener makes the click do nothing; kinds 1 and 2 follow the same rule.
                if (dedicaceValidationListener != null) {
                    // The listener must be a MultiTargetCallback whose target is the dedicace list
                    // fragment, or the casts throw.
                    FragmentAllDedicaces dedicacesFragment = (FragmentAllDedicaces) ((MultiTargetCallback) dedicaceValidationListener).target;
                    // The request is sent only while the fragment is attached, so a click on a
                    // detached screen does nothing.
                    if (dedicacesFragment.isAdded()) {
                        ResultMapper.getService().validateDedicace("validateAndNotifyDedicace", dedicaces.getId(), "API_KEY_PLACEHOLDER").enqueue(new CallbackHandler(dedicacesFragment, 2));
                    }
                }
                break;
            }
            case 1: {
                PhotoAdapter2.PhotoListener photoListener = (PhotoAdapter2.PhotoListener) subject;
                Photo photo = (Photo) payload;
                if (photoListener != null) {
                    FragmentPendingPhotos pendingPhotosFragment = (FragmentPendingPhotos) ((CompositeListener) photoListener).source;
                    if (pendingPhotosFragment.isAdded()) {
                        // The callback is given both the fragment and the photo that was clicked.
                        pendingPhotosFragment.galleryApi.rejectGalleryPhoto("validateGalleryPhoto", photo.getId(), "API_KEY_PLACEHOLDER").enqueue(new PendingPhotoCallback(pendingPhotosFragment, photo));
                    }
                }
                break;
            }
            case 2: {
                ReportAdapter.ReportListener reportListener = (ReportAdapter.ReportListener) subject;
                ContentReport contentReport = (ContentReport) payload;
                if (reportListener != null) {
                    FragmentReports reportsFragment = (FragmentReports) ((ReportActionListener) reportListener).target;
                    // Sends the status "resolved" for this report; unlike kinds 0 and 1, this
                    // branch does not check that the fragment is attached.
                    reportsFragment.apiService.updateReportStatus("updateReportStatus", contentReport.getId(), "resolved", "API_KEY_PLACEHOLDER").enqueue(new ReportCallback(reportsFragment, contentReport));
                }
                break;
            }
            case 3: {
                AudioMessageViewHolder2 audioMessageViewHolder2 = (AudioMessageViewHolder2) subject;
                ChatMessage chatMessage = (ChatMessage) payload;
                audioMessageViewHolder2.getClass();
                String string5 = chatMessage.getMediaUrl();
                // A null or empty media URL leaves the player untouched, so a message without
                // media does nothing on click.
                if (string5 != null && !string5.isEmpty()) {
                    audioMessageViewHolder2.mediaPlayer.loadAudio(string5);
                }
                break;
            }
            case 4: {
                FragmentLangues languageSelectionFragment = (FragmentLangues) subject;
                String string6 = (String) payload;
                v2.performHapticFeedback(1);
                // A fresh sheet holding the confirm layout is built on each click.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(languageSelectionFragment.requireContext(), R.style.AppBottomSheetDialogTheme);
                View confirmView = languageSelectionFragment.getLayoutInflater().inflate(R.layout.layout_bottom_sheet_confirm_lang, null);
                bottomSheetDialog.setContentView(confirmView);
                bottomSheetDialog.setOnShowListener(new BottomSheetShowListener3(0));
                // Confirm hands the fragment, the chosen language string and the sheet to
                // OptionClickListener; cancel only dismisses the sheet.
                confirmView.findViewById(R.id.btn_confirm).setOnClickListener(new OptionClickListener(languageSelectionFragment, string6, bottomSheetDialog));
                confirmView.findViewById(R.id.btn_cancel).setOnClickListener(new DismissOnClickListener(bottomSheetDialog, 0));
                bottomSheetDialog.show();
                break;
            }
            default: {
                BottomSheetDialog bottomSheetDialog2 = (BottomSheetDialog) subject;
                Runnable runnable = (Runnable) payload;
                // Here subject is the sheet and payload an optional follow-up; when connected the
                // sheet is dismissed before the runnable runs, and a null runnable only dismisses.
                if (SessionManager.getInstance().connected) {
                    bottomSheetDialog2.dismiss();
                    if (runnable != null) {
                        runnable.run();
                    }
                    break;
                } else {
                    // Not connected: nudge the view sideways as feedback
                    v2.animate().translationX(10.0f).setDuration(50L).withEndAction(new DeferredTask(v2, 8)).start();
                }
            }
        }
    }
}
