/*
 * Robolectric tests of the settings screen, reached from the drawer or by direct navigation. They
 * walk each settings row to its screen and back, choose a theme and let its countdown run, clear
 * chosen cache files, and delete a signed-in account through a dialog guarded by a keyword. The
 * drawer helper is shared with other tests to open any drawer destination as a tap does. snackbar
 * and findEditText read results out of the activity's views and the confirmation dialog.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.talnodor.slyradiotv.DrawerMenuRegistry;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentSettingsTest {
    @Rule public StationRule station = new StationRule();

    /** Opens the drawer's entry for a destination, as a tap on it does. */
    static Fragment drawer(MainActivity activity, int destination) {
        // Drawer items are matched through the activity's registry: each menu item id maps to an
        // entry whose destinationId is compared with the wanted one, and items without an entry
        // are skipped.
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            DrawerMenuRegistry.DrawerMenuEntry entry = (DrawerMenuRegistry.DrawerMenuEntry) activity.drawerMenuItems.get(item.getItemId());
            if (entry != null && entry.destinationId == destination) {
                // performIdentifierAction runs the item's action as a tap would, without the
                // drawer being opened.
                nav.getMenu().performIdentifierAction(item.getItemId(), 0);
            }
        }
        // Settling lets the navigation finish, so the returned fragment is the new destination; if
        // no entry matched, whatever was already shown is returned.
        StationRule.settle();
        return StationRule.shown(activity);
    }

    /**
     * Returns the text of the activity's snackbar after settling, or null when no snackbar text
     * view is present.
     */
    private static String snackbar(MainActivity activity) {
        StationRule.settle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Job 57: the drawer opens the settings, whose rows lead to their screens. */
    @Test
    public void rowsLeadToTheirScreens() {
        MainActivity activity = station.startMain().get();
        FragmentSettings settings = (FragmentSettings) drawer(activity, R.id.fragmentSettings);
        // rows and screens are paired by index: the row at i must open the screen at i, so both
        // arrays must keep the same length and order.
        int[] rows = {R.id.ll_languages, R.id.ll_notifications, R.id.ll_system_playerperso, R.id.ll_privacy,
                R.id.ll_terms, R.id.ll_about, R.id.ll_about_app};
        Class<?>[] screens = {FragmentLangues.class, FragmentNotifications.class, FragmentPersoPlayer.class,
                FragmentConfidentiality.class, FragmentLegal.class, FragmentAboutUs.class, FragmentAboutApp.class};
        for (int i = 0; i < rows.length; i++) {
            // The shown settings fragment is fetched again on each pass instead of reusing
            // settings, because after a back press the one shown may not be the same instance or
            // view.
            FragmentSettings shown = (FragmentSettings) StationRule.shown(activity);
            shown.requireView().findViewById(rows[i]).performClick();
            StationRule.settle();
            assertEquals(screens[i], StationRule.shown(activity).getClass());
            // Back returns to settings before the next row is clicked; the final assertion checks
            // that the last back landed there too.
            activity.getOnBackPressedDispatcher().onBackPressed();
            StationRule.settle();
        }
        assertEquals(FragmentSettings.class, StationRule.shown(activity).getClass());
    }

    /** A theme is saved at once and applied after the four-second countdown; the active theme is not chosen again. */
    @Test
    public void appliesATheme() {
        MainActivity activity = station.startMain().get();
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.tv_light_theme).performClick();
        // The choice is written to the custom_theme preference right at the click, before any
        // delay.
        assertEquals("light", settings.prefsHelper.preferences.getString("custom_theme", ""));
        assertTrue(snackbar(activity).startsWith(activity.getString(R.string.th_me_mis_jour)));
        // Clicking the same theme again is refused with the already-active message instead of a
        // second update.
        settings.requireView().findViewById(R.id.tv_light_theme).performClick();
        assertEquals(activity.getString(R.string.ce_th_me_est_d_j_actif), snackbar(activity));
        // Advancing the main looper's clock by five seconds goes past the four-second countdown,
        // after which the default night mode must be MODE_NIGHT_NO.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    /** Clearing the cache deletes the temporary files and the image cache, then says so. */
    @Test
    public void clearsTheCache() throws Exception {
        MainActivity activity = station.startMain().get();
        // Three items go into the cache directory: a gif file and the image_cache folder holding a
        // file, which must go, and notes.txt, which must stay.
        File gif = new File(activity.getCacheDir(), "gif_123.gif");
        File kept = new File(activity.getCacheDir(), "notes.txt");
        File images = new File(activity.getCacheDir(), "image_cache");
        images.mkdirs();
        // All three files must be created for the later checks to mean anything; a false here
        // stops the test before the clearing.
        assertTrue(gif.createNewFile() && kept.createNewFile() && new File(images, "a.jpg").createNewFile());
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_cache).performClick();
        // The cache row opens a dialog, and this button in it clears the cache only.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_cache_only).performClick();
        // The image folder itself must be gone, not just emptied, and the latest toast must report
        // the clearing.
        StationRule.await("the cleared cache", () -> !gif.exists() && !images.exists()
                && activity.getString(R.string.cache_cleared).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(kept.exists());
    }

    /** Deleting the account needs the keyword typed; the station forgets the listener, who is signed out. */
    @Test
    public void deletesTheAccount() {
        int user = station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        FragmentSettings settings = (FragmentSettings) StationRule.open(activity, R.id.fragmentSettings, null);
        settings.requireView().findViewById(R.id.ll_delete_account).performClick();
        StationRule.settle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm button stays disabled until the keyword is typed.
        assertFalse(confirm.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // The keyword field sits somewhere inside the dialog's custom view, so it is found by a
        // search.
        EditText keyword = findEditText(confirm.findViewById(com.google.android.material.R.id.custom));
        keyword.setText(activity.getString(R.string.supprimer_mon_compte_mot_cle));
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two waits: first the server drops the user row, then the app signs out, which shows as a
        // stored server user id of zero or less.
        StationRule.await("the deleted account", () -> station.server.store.byId("users", user) == null);
        StationRule.await("the sign-out", () -> UserPreferencesStore.getServerUserId(activity) <= 0);
        assertEquals(activity.getString(R.string.supprimer_mon_compte_fait), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first EditText at or below the view, or null when there
     * is none; a view that is neither an EditText nor a group ends its branch.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
