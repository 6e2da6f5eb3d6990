/*
 * Dialog button listener that opens the system screen for allowing exact alarms, aimed at this app
 * through a package URI built from the stored context; which is ignored, so every button does the
 * same.
 */
package app.ui3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class ExactAlarmPermissionListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ExactAlarmPermissionListener(Context context) {
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
        intent.setData(Uri.parse("package:" + this.context.getPackageName()));
        this.context.startActivity(intent);
    }
}
