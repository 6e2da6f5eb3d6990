package app.ui3;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.ui.AdminCommentsClickListener;
import app.ui.AdminContactMessagesClickListener;
import app.ui.AdminDebugConsoleClickListener;
import app.ui.AdminMembersClickListener;
import app.ui.AdminReportsClickListener;

/**
 * One listener shared by drawer items. Action 0 opens the admin panel sheet; any other value opens
 * the login screen. Both paths close the drawer afterwards.
 */
public final class MenuClickListener2 implements View.OnClickListener {

    private final MainActivity activity;
    private final int action;

    public MenuClickListener2(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final MainActivity a = this.activity;
        switch (this.action) {
            case 0:
                // Admin panel bottom sheet
                final BottomSheetDialog sheet = new BottomSheetDialog(a);
                // Inflated with a null parent because setContentView places the view into the
                // dialog's own container.
                final View sheetView = a.getLayoutInflater().inflate(R.layout.bsheet_admin_panel, null);
                sheet.setContentView(sheetView);
                sheetView.findViewById(R.id.admin_members).setOnClickListener(new AdminMembersClickListener(3, a, sheet));
                sheetView.findViewById(R.id.admin_comments).setOnClickListener(new AdminCommentsClickListener(4, a, sheet));
                sheetView.findViewById(R.id.admin_reports).setOnClickListener(new AdminReportsClickListener(3, a, sheet));
                sheetView.findViewById(R.id.admin_contact_messages).setOnClickListener(new AdminContactMessagesClickListener(5, a, sheet));
                sheetView.findViewById(R.id.admin_debug_console).setOnClickListener(new AdminDebugConsoleClickListener(2, a, sheet));
                sheetView.findViewById(R.id.admin_moderation).setOnClickListener(new ModerationClickListener(a, sheet, 1));
                sheetView.findViewById(R.id.admin_add_content).setOnClickListener(new AddContentClickListener(a, sheet, 1));
                sheetView.findViewById(R.id.admin_requests).setOnClickListener(new RequestsClickListener(a, sheet, 1));
                sheetView.findViewById(R.id.admin_pending_photos).setOnClickListener(new PendingPhotosClickListener(a, sheet, 0));
                sheetView.findViewById(R.id.admin_notification_settings).setOnClickListener(new NotificationSettingsClickListener(a, sheet, 0));
                // The sheet is shown before the drawer closes.
                sheet.show();
                a.closeDrawer();
                break;

            default:
                final Intent loginIntent = new Intent(a, LoginActivity.class);
                a.startActivity(loginIntent);
                a.closeDrawer();
                break;
        }
    }
}
