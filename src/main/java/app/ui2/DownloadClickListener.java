/*
 * Handles clicks on a podcast detail screen by action code: code 0 offers delete or download for
 * the episode, and any other code hides the binge overlay. For code 0 it looks up the episode's
 * local file; a non-empty file opens a delete-confirmation sheet, otherwise, unless the fragment
 * is refreshing, a download-confirmation sheet. Each sheet's confirm button gets a listener built
 * from the fragment and that sheet, its cancel button a listener built from the sheet, and an
 * on-show listener is set before the sheet is shown.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slywebradio.R;

import app.core2.PodcastDirs;
import app.ui.ActionClickListener6;
import app.ui.ActionClickListener9;

import java.io.File;

public final class DownloadClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentPodcastsDetails fragment;

    public DownloadClickListener(FragmentPodcastsDetails podcastDetail, int action) {
        this.action = action;
        this.fragment = podcastDetail;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // A podcast id of zero or less skips the lookup, so such an episode is treated as
                // not downloaded.
                File existingFile = fragment.podcastId <= 0 ? null : PodcastDirs.podcastFile(fragment.requireContext(), fragment.podcastId);
                // A file that exists but holds zero bytes counts as not downloaded and leads to
                // the download branch.
                if (existingFile != null && existingFile.exists() && existingFile.length() > 0) {
                    // --- MODE SUPPRESSION ---
                    BottomSheetDialog dialog = new BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetDialogTheme);
                    View sheetView = fragment.getLayoutInflater().inflate(R.layout.layout_sheet_delete_download, null);
                    dialog.setContentView(sheetView);

                    // Action code 2 with the fragment and this sheet is handed to the confirm
                    // listener for the delete.
                    sheetView.findViewById(R.id.btn_confirm_delete).setOnClickListener(new ActionClickListener6(2, fragment, dialog));
                    sheetView.findViewById(R.id.btn_cancel_delete).setOnClickListener(new com.google.android.material.datepicker.x_2(dialog, 5));

                    dialog.setOnShowListener(new BottomSheetExpandListener2());
                    dialog.show();
                } else if (!fragment.refreshing) {
                    // --- MODE TÉLÉCHARGEMENT ---
                    final BottomSheetDialog downloadSheet = new BottomSheetDialog(
                            fragment.requireContext(),
                            R.style.AppBottomSheetDialogTheme);

                    View downloadSheetView = fragment.getLayoutInflater().inflate(R.layout.layout_bottom_sheet_confirm_download, null);
                    downloadSheet.setContentView(downloadSheetView);

                    MaterialButton btnConfirm = downloadSheetView.findViewById(R
                            .id
                            .btn_confirm_download);
                    MaterialButton btnCancel = downloadSheetView.findViewById(R
                            .id
                            .btn_cancel_download);

                    // The confirm listener gets action code 4, the fragment and the download
                    // sheet.
                    btnConfirm.setOnClickListener(new ActionClickListener9(4, fragment, downloadSheet));
                    btnCancel.setOnClickListener(new DismissClickListener3(downloadSheet, 0));

                    downloadSheet.setOnShowListener(new BottomSheetExpandListener3());
                    downloadSheet.show();
                }
                // Reached without showing any sheet when no non-empty file exists and the fragment
                // is refreshing.
                break;
            // Every action code other than 0 lands here.
            default:
                fragment.hideBingeOverlay();
                break;
        }
    }
}
