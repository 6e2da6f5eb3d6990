package app.ui3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Button of the "update required" dialog (MultiActionTask): opens the update_url that getSettings
 * gave, in whatever app handles the link (store or browser). An empty URL opens nothing.
 */
public final class OpenUrlListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;

    public OpenUrlListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (url == null || url.isEmpty()) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
