/*
 * Sends a content report when the dialog button it is attached to is clicked. selection[0], set
 * through SingleChoiceListener, indexes ReportDialog.reasonKeys. A negative value means nothing
 * was chosen, and then nothing is sent. Otherwise the report, with content id and type, is queued
 * on ApiClient's service, and its response goes to a ResponseHandler2 built with the application
 * context and code 3.
 */
package app.core2;

import android.content.Context;
import android.content.DialogInterface;

import app.network.ApiClient;
import app.ui2.ResponseHandler2;

public final class ReportClickListener implements DialogInterface.OnClickListener {
    public final int[] selection;
    public final Context context;
    public final String contentId;
    public final int reportType;

    public ReportClickListener(int[] selection, Context context, String contentId, int reportType) {
        this.selection = selection;
        this.context = context;
        this.contentId = contentId;
        this.reportType = reportType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (selection[0] >= 0) {
            Context appContext = context.getApplicationContext();
            String reason = ReportDialog.reasonKeys[selection[0]];
            String action = "reportContent";
            String param = "YOUR_API_KEY";
            ApiClient.getInstance().getService()
                    .reportContent(action, contentId, reportType, reason, param)
                    .enqueue(new ResponseHandler2(appContext, 3));
        }
    }
}
