/*
 * Handles two drawer menu actions on the main screen. Action 0 opens an admin panel bottom sheet
 * whose ten entries each get their own listener object, built with the activity, the sheet and a
 * numeric code. Any other action opens the login screen. In both cases the drawer is closed
 * afterwards.
 */
package app.ui3;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.ui.ActionClickListener10;
import app.ui.HomeActionClickListener2;
import app.ui.MultiClickListener2;
import app.ui.ActionClickListener3;
import app.ui.SheetActionListener;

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
                // Inflated with no parent because the sheet supplies its own container when
                // setContentView runs.
                final View sheetView = a.getLayoutInflater().inflate(R.layout.bsheet_admin_panel, null);
                sheet.setContentView(sheetView);
                sheetView.findViewById(R.id.admin_members).setOnClickListener(new ActionClickListener3(3, a, sheet));
                sheetView.findViewById(R.id.admin_comments).setOnClickListener(new ActionClickListener10(4, a, sheet));
                sheetView.findViewById(R.id.admin_reports).setOnClickListener(new SheetActionListener(3, a, sheet));
                sheetView.findViewById(R.id.admin_contact_messages).setOnClickListener(new HomeActionClickListener2(5, a, sheet));
                sheetView.findViewById(R.id.admin_debug_console).setOnClickListener(new MultiClickListener2(2, a, sheet));
                sheetView.findViewById(R.id.admin_moderation).setOnClickListener(new BottomSheetClickListener(a, sheet, 1));
                sheetView.findViewById(R.id.admin_add_content).setOnClickListener(new MenuClickListener(a, sheet, 1));
                sheetView.findViewById(R.id.admin_requests).setOnClickListener(new SheetClickListener(a, sheet, 1));
                sheetView.findViewById(R.id.admin_pending_photos).setOnClickListener(new SheetOptionClickListener(a, sheet, 0));
                sheetView.findViewById(R.id.admin_notification_settings).setOnClickListener(new SheetNavClickListener(a, sheet, 0));
                // All entry listeners are attached before the sheet appears, and the drawer closes
                // only after it is shown.
                sheet.show();
                a.closeDrawer();
                break;

            // Any action value other than 0 lands here, not just 1.
            default:
                final Intent loginIntent = new Intent(a, LoginActivity.class);
                a.startActivity(loginIntent);
                a.closeDrawer();
                break;
        }
    }
}
