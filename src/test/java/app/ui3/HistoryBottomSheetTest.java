/*
 * Robolectric tests that drive the player's history sheet through MainActivity and check the songs
 * it lists and the preview PlayerService plays. Each test starts the main screen under
 * StationRule, opens the sheet with openHistory, and measures and lays out the list so that rows
 * get view holders. It then reads titles or clicks a row's play button. The play path is checked
 * on the service's excerpt player, and the second test also checks the position and duration the
 * service saves.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryBottomSheetTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Clicks the history icon and settles the fragment transaction, then polls until the list has
     * an adapter. Without this wait, callers reading getAdapter() could still get null. The
     * returned list has no laid-out rows yet.
     */
    private static RecyclerView openHistory(MainActivity activity) {
        activity.findViewById(R.id.iv_music_history).performClick();
        StationRule.settle();
        HistoryBottomSheet sheet = (HistoryBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("history");
        RecyclerView list = sheet.requireView().findViewById(R.id.rv_history);
        StationRule.await("the history", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * Reads the title text of the row at the given position. findViewHolderForAdapterPosition
     * gives null for a row that is not laid out, so callers measure and lay out the list first.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Job 15: the player's history lists the songs the station on air played, newest first; a
     * song's play button plays its preview in the player service.
     */
    @Test
    public void listsTheStationsRecentSongsAndPlaysAPreview() {
        StationRule.loadSettings();
        MainActivity activity = station.startMain().get();
        RecyclerView list = openHistory(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        // A RecyclerView makes view holders only during layout. The 1000 by 3000 layout has to fit
        // all three rows, or title() would hit a null holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) titles.add(title(list, i));
        assertEquals(List.of("La Quête", "Alors on danse", "Balance ton quoi"), titles);

        // Row 1 is the second newest song. Its play button must start the preview URL checked
        // below.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnPlayToggle).performClick();
        PlayerService service = activity.playerService;
        assertTrue(service.excerptPlaying);
        assertEquals("https://media.example/storage/extraits/stromae-alors.mp3",
                service.excerptPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /**
     * A song of the history without a preview asks the station for its details (getSongDetails)
     * and plays the preview it gives, between its "mm:ss" bounds.
     */
    @Test
    public void songWithoutPreviewPlaysTheOneTheStationGives() {
        MainActivity activity = station.startMain().get();
        RecyclerView list = openHistory(activity);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("Les Champs-Élysées", title(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnPlayToggle).performClick();
        PlayerService service = activity.playerService;
        // This preview comes from an extra getSongDetails round trip, so the test polls for
        // excerptPlaying instead of asserting it at once as the first test does.
        StationRule.await("the preview", () -> service.excerptPlaying);
        assertEquals("https://media.example/storage/extraits/dassin-champs.mp3",
                service.excerptPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // The "mm:ss" bounds are stored in milliseconds: 30_000 is 30 s and 60_000 is one minute.
        assertEquals(30_000L, service.lastSavedPosition);
        assertEquals(60_000L, service.lastSavedDuration);
    }
}
