package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.talnodor.fragment.FragmentNotifications;

/**
 * Kind 4 opens the system notification settings of the app from the notifications screen (the
 * action of its permission-denied snackbar); kind 9 confirms the pin sheet.
 */
public final class OpenSettingsListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OpenSettingsListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4: {
                FragmentNotifications fragment = (FragmentNotifications) this.target;
                Context context = fragment.requireContext();
                Intent intent;
                // The per-app notification page exists from API 26; older systems get the app's
                // details page.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                }
                fragment.startActivity(intent);
                return;
            }
            default: {
                PinMessageSheet sheet = (PinMessageSheet) this.target;
                // The sheet shows the opposite action of the message's current state.
                sheet.listener.onPinConfirmed(sheet.message, !sheet.isPinned);
                sheet.dismiss();
            }
        }
    }
}
