/*
 * Drives MainActivity as a signed-in admin, from the navigation header's admin icon through the
 * admin panel to the debug console sheet. It then sends one tracker event and checks the console's
 * list and its counter.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import app.tracking.Tracker;

import com.google.android.material.navigation.NavigationView;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugConsoleSheetTest {
    @Rule public StationRule station = new StationRule();

    /** The admin panel's debug console lists the tracker's events as they are sent. */
    @Test
    public void listsTrackerEvents() {
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        View adminIcon = nav.getHeaderView(0).findViewById(R.id.ic_admin);
        // await polls the condition, so the test waits until the icon is shown before it clicks.
        StationRule.await("the admin icon", () -> adminIcon.getVisibility() == View.VISIBLE);
        adminIcon.performClick();
        StationRule.settle();
        // The admin panel is a dialog, so it is read through Robolectric's latest-dialog shadow
        // and not through the fragment manager.
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.admin_debug_console).performClick();
        StationRule.settle();
        // The console is looked up by the tag it is shown under.
        DebugConsoleSheet console = (DebugConsoleSheet) activity.getSupportFragmentManager().findFragmentByTag("debug_panel");

        Tracker.track("share_content", "Bravo", Tracker.mapOf("post_id", 7));
        StationRule.settle();
        // Two lines are expected after a single track call, with the share_content line at index
        // 0. The counter below must show the same total: "2" followed by the events label.
        assertEquals(2, console.logAdapter.lines.size());
        assertTrue(console.logAdapter.lines.get(0).toString().contains("[share_content]"));
        assertEquals("2" + activity.getString(R.string.v_nements), console.countView.getText().toString());
    }
}
