/*
 * Shows a report dialog listing seven reasons for a piece of content. It opens only for a positive
 * report type and a signed-in user with a positive server id. Otherwise it returns silently or
 * shows a short login toast. On submit, the chosen reason, content id and report type go to
 * ReportClickListener.
 */
package app.core2;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

public final class ReportDialog {
    /**
     * These are parallel arrays: reasonKeys[i] pairs with reasonLabels[i]. The dialog builds
     * exactly seven labels, so both arrays must keep that length and order.
     */
    public static final String[] reasonKeys = new String[] { "spam", "harassment", "hate", "sexual", "violence", "misinformation", "other" };
    public static final int[] reasonLabels = new int[] { R.string.report_reason_spam, R.string.report_reason_harassment, R.string.report_reason_hate, R.string.report_reason_sexual, R.string.report_reason_violence, R.string.report_reason_misinformation, R.string.report_reason_other };

    public static void showReportDialog(int reportType, Context context, String contentId) {
        if (reportType <= 0) {
            return;
        }

        if (UserPreferencesStore.getServerUserId(context) <= 0) {
            Toast.makeText(context, R.string.report_login_required, 0).show();
            return;
        }

        CharSequence[] answers = new CharSequence[7];
        for (int i = 0; i < answers.length; ++i) {
            answers[i] = context.getString(reasonLabels[i]);
        }

        // A mutable holder for the picked index, shared by both listeners. It starts at -1,
        // matching the list's initially unchecked state.
        int[] selectedReason = new int[] { -1 };
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
        dlgBuilder.setTitle(R.string.report_title);
        SingleChoiceListener choiceListener = new SingleChoiceListener(selectedReason);
        dlgBuilder.setSingleChoiceItems(answers, -1, choiceListener);
        AlertDialog dialog = dlgBuilder.setNegativeButton(R.string.annuler, null)
                .setPositiveButton(R.string.report_submit, new ReportClickListener(selectedReason, context, contentId, reportType)).create();
        dialog.setOnShowListener(new DisableOnShowListener(dialog));
        dialog.show();
    }
}
