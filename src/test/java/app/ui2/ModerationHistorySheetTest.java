/*
 * Seeds two moderation logs in the test server's store and opens the moderation history sheet from
 * the admin panel, then checks its three tabs. It then opens the sheet again for one target user
 * and checks that user's tab. Tab pages are read back from the sheet's child fragment manager by
 * tag, and the adapters are polled, since their lists fill after the pages exist.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModerationHistorySheetTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Inserts one row into the server's moderation_logs table. The moderator (1), the reason and
     * the channel are always the same; only the action and the targeted user change.
     */
    private void log(String action, int target) {
        JsonObject log = new JsonObject();
        log.addProperty("action", action);
        log.addProperty("reason", "Propos injurieux");
        log.addProperty("channel_name", "general");
        log.addProperty("target_user_id", target);
        log.addProperty("moderator_id", 1);
        station.server.store.insert("moderation_logs", log);
    }

    /**
     * Returns the page at a tab position, or null if it does not exist yet. The caller picks the
     * page type, and a wrong type fails with ClassCastException at the call site.
     */
    private static <T> T page(ModerationHistorySheet sheet, int position) {
        @SuppressWarnings("unchecked")
        T page = (T) sheet.getChildFragmentManager().findFragmentByTag("f" + position);
        return page;
    }

    /**
     * Job 70: from the admin panel, the history and sanctions tabs list every logged action and
     * the user tab asks for a user; opened for one user (as the profile sheet does), that tab lists
     * only the actions aimed at that user.
     */
    @Test
    public void listsTheLogsAndThoseOfOneUser() {
        // Two logs aimed at users 2 and 3: the full lists then hold 2 rows, and the list for user
        // 2 holds 1.
        log("ban", 2);
        log("block", 3);
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        View adminIcon = nav.getHeaderView(0).findViewById(R.id.ic_admin);
        StationRule.await("the admin icon", () -> adminIcon.getVisibility() == View.VISIBLE);
        adminIcon.performClick();
        StationRule.settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.admin_moderation).performClick();
        StationRule.settle();
        ModerationHistorySheet sheet = (ModerationHistorySheet) activity.getSupportFragmentManager().findFragmentByTag("moderation_history");
        // All three pages must exist before their adapters are read, because page() returns null
        // for a page that has not been created.
        StationRule.await("the three tabs", () -> page(sheet, 0) != null && page(sheet, 1) != null && page(sheet, 2) != null);
        // The history tab (0) and the sanctions tab (1) must each list both logs, the ban and the
        // block.
        StationRule.await("the logs", () -> ModerationHistorySheetTest.<ModerationHistoryFragment>page(sheet, 0).adapter.getItemCount() == 2
                && ModerationHistorySheetTest.<ModerationHistoryFragment2>page(sheet, 1).adapter.getItemCount() == 2);
        ModerationHistoryFragment3 user = page(sheet, 2);
        // Opened with no target user, the user tab shows the prompt to pick a user instead of a
        // list.
        assertEquals(activity.getString(R.string.cliquez_sur_un_utilisateur_pour_voir_son_historique_de_blocs_bans),
                user.emptyMessage.getText().toString());
        // The first sheet is closed before the second is shown under the same tag.
        sheet.dismiss();
        StationRule.settle();

        ModerationHistorySheet forUser = new ModerationHistorySheet();
        // targetUserId is set before show, so the sheet already has it when it builds its tabs; 2
        // is the target of the ban log.
        forUser.targetUserId = 2;
        forUser.show(activity.getSupportFragmentManager(), "moderation_history");
        StationRule.settle();
        // Only the ban on user 2 is expected in that tab, not the block on user 3.
        StationRule.await("the user's logs", () -> page(forUser, 2) != null
                && ModerationHistorySheetTest.<ModerationHistoryFragment3>page(forUser, 2).adapter.getItemCount() == 1);
        // With one row listed, the user tab's empty view must be gone.
        assertEquals(View.GONE, ModerationHistorySheetTest.<ModerationHistoryFragment3>page(forUser, 2).emptyView.getVisibility());
    }
}
