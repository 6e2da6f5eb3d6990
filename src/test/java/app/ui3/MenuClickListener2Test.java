/*
 * Robolectric tests of the admin icon in MainActivity's drawer header and the panel sheet it
 * opens. The icon's visibility depends on the signed-in account: a super-admin sees it, and a
 * plain member gets GONE. For the super-admin, each panel entry must replace the shown screen with
 * its matching fragment class and close the panel.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.talnodor.fragment.FragmentAdminNotificationSettings;
import com.talnodor.fragment.FragmentAdminRequests;
import com.talnodor.fragment.FragmentAddContent;
import com.talnodor.fragment.FragmentContactMessages;
import com.talnodor.fragment.FragmentPendingComments;
import com.talnodor.fragment.FragmentPendingPhotos;
import com.talnodor.fragment.FragmentRecentMembers;
import com.talnodor.fragment.FragmentReports;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuClickListener2Test {
    @Rule public StationRule station = new StationRule();

    /**
     * Finds the icon in the drawer's first header view. Both the click and the visibility checks
     * use this helper.
     */
    private static View adminIcon(MainActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        return nav.getHeaderView(0).findViewById(R.id.ic_admin);
    }

    /** The admin panel sheet, opened from the drawer header's admin icon. */
    private static Dialog openPanel(MainActivity activity) {
        // getLatestDialog returns the most recently shown dialog, so the click and settle must
        // come first, or an older dialog would be returned.
        adminIcon(activity).performClick();
        StationRule.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Job 65: a super-admin gets the admin icon; its panel opens each admin screen. */
    @Test
    public void adminPanelOpensTheAdminScreens() {
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        // Visibility is polled rather than checked once, because it may not be set yet when
        // startMain returns.
        StationRule.await("the admin icon", () -> adminIcon(activity).getVisibility() == View.VISIBLE);
        // entries and screens are parallel arrays: entries[i] must open screens[i], so both need
        // the same order and length.
        int[] entries = {R.id.admin_members, R.id.admin_comments, R.id.admin_reports, R.id.admin_contact_messages,
                R.id.admin_add_content, R.id.admin_requests, R.id.admin_pending_photos, R.id.admin_notification_settings};
        Class<?>[] screens = {FragmentRecentMembers.class, FragmentPendingComments.class, FragmentReports.class,
                FragmentContactMessages.class, FragmentAddContent.class, FragmentAdminRequests.class,
                FragmentPendingPhotos.class, FragmentAdminNotificationSettings.class};
        for (int i = 0; i < entries.length; i++) {
            // The panel is reopened on each pass because choosing an entry closes it, as the last
            // assertion of the loop checks.
            Dialog panel = openPanel(activity);
            panel.findViewById(entries[i]).performClick();
            StationRule.settle();
            assertEquals(screens[i], StationRule.shown(activity).getClass());
            assertTrue(!panel.isShowing());
        }
    }

    /** A member who is not a super-admin never sees the admin icon. */
    @Test
    public void memberHasNoAdminIcon() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        // settle lets pending work finish before the GONE check, so a late switch to VISIBLE would
        // be caught.
        StationRule.settle();
        assertEquals(View.GONE, adminIcon(activity).getVisibility());
    }
}
