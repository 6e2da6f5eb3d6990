/*
 * Opens a streaming platform for a search query when a link in an external-links bottom sheet is
 * clicked. Each clicked view carries a five-string tag with an app URI, a package name, a web URL,
 * a label and a platform name. The click is tracked, the sheet dismissed, and the link opened in
 * the installed app or else in a browser. Any exception falls back to the web URL, and if that
 * fails too a red snackbar on the activity's content view reports it.
 */
package app.ui3;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.HashMap;

import app.tracking.Tracker;
import androidx.core.content.ContextCompat;

public final class StreamingLinkClick implements View.OnClickListener {

    public final MainActivity activity;
    public final String query;
    public final BottomSheetDialog sheet;

    public StreamingLinkClick(BottomSheetDialog sheet, MainActivity activity, String query) {
        this.activity = activity;
        this.query = query;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        // Tag layout: [0] app URI, [1] package, [2] web URL, [3] label shown as a toast, [4]
        // platform name used for tracking; a view without a tag does nothing.
        String[] tag = (String[]) v.getTag();
        if (tag == null) return;
        HashMap extras = new HashMap();
        extras.put("query", query);
        extras.put("platform", tag[4]);
        // Installation is checked here for tracking and again below to choose the target.
        extras.put("has_app_installed", activity.isPackageInstalled(tag[1]));
        extras.put("source", "external_links_sheet");
        Tracker.track("streaming_platform_click", tag[4], extras);
        sheet.dismiss();
        String packageUrl    = tag[0];
        String packageName   = tag[1];
        String webUrl        = tag[2];
        String platformLabel = tag[3];
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageUrl));
            if (activity.isPackageInstalled(packageName)) {
                // setPackage ties the intent to that app, so the app URI is not resolved by some
                // other handler.
                intent.setPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            }
            // The toast appears only when starting the activity did not throw.
            if (platformLabel != null) {
                Toast.makeText(activity, platformLabel, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } catch (Exception e2) {
                String errorMsg = activity.getString(R.string.link_open_failed);
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView != null) {
                    Snackbar snackbar = Snackbar.make(contentView, errorMsg, Snackbar.LENGTH_SHORT);
                    snackbar.setBackgroundTint(ContextCompat.getColor(activity, android.R.color.holo_red_dark));
                    // The snackbar's first child is its content layout; its message view is made
                    // white to read on the red background.
                    TextView tv = (TextView) ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0))
                            .getMessageView();
                    tv.setTextColor(Color.WHITE);
                    snackbar.getView();
                    snackbar.show();
                }
            }
        }
    }
}
