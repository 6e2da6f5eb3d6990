/*
 * Robolectric tests of the programme grid, opened from the drawer. Each test selects the chip_tous
 * chip, waits until the data is ready with all three shows, and lets the loading shimmer give way
 * to the list before filtering with day chips. Selecting chip_mercredi leaves one show, whose row
 * opens its details; chip_dimanche leaves none and brings up the empty state.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentShowsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Reads the title text of the grid row at position i.
     */
    private static String title(FragmentShows grid, int i) {
        return ((TextView) FragmentAllDedicacesTest.row(grid.showsRecycler, i).findViewById(R.id.showTitle)).getText().toString();
    }

    /** The shimmer gives way to the list after its 800 ms. */
    private static void reveal(FragmentShows grid) {
        // One second of main looper time covers the 800 ms, so both visibility checks see the
        // state after the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, grid.shimmerLayout.getVisibility());
        assertEquals(View.VISIBLE, grid.showsRecycler.getVisibility());
    }

    /** Job 33: the drawer's programme grid lists the station's shows by day; a show opens its details. */
    @Test
    public void listsTheShowsByDayAndOpensOne() {
        MainActivity activity = station.startMain().get();
        FragmentShows grid = (FragmentShows) FragmentSettingsTest.drawer(activity, R.id.fragmentShows);
        ChipGroup days = grid.requireView().findViewById(R.id.day_chip_group);
        days.check(R.id.chip_tous);
        // Both must hold: the grid reports its data ready and the adapter holds all three shows.
        StationRule.await("the grid", () -> grid.dataReady && grid.adapter.getItemCount() == 3);
        reveal(grid);
        assertEquals("Le Réveil Sly", title(grid, 0));
        // Position 2 is the last of the three rows in the full list.
        assertEquals("Cinéma & Co", title(grid, 2));

        days.check(R.id.chip_mercredi);
        StationRule.settle();
        // Once the chip change has settled, the count has already changed, with no further wait.
        assertEquals(1, grid.adapter.getItemCount());
        assertEquals("Rap Lyonnais", title(grid, 0));

        FragmentAllDedicacesTest.row(grid.showsRecycler, 0).performClick();
        StationRule.settle();
        FragmentShowsDetails details = (FragmentShowsDetails) StationRule.shown(activity);
        // Clicking the only row passes show 2 and its title to the details screen.
        assertEquals(2, details.showId);
        assertEquals("Rap Lyonnais", details.showTitle);
    }

    /** A day without shows shows the empty state instead of the list. */
    @Test
    public void aDayWithoutShowsShowsTheEmptyState() {
        MainActivity activity = station.startMain().get();
        FragmentShows grid = (FragmentShows) FragmentSettingsTest.drawer(activity, R.id.fragmentShows);
        ChipGroup days = grid.requireView().findViewById(R.id.day_chip_group);
        days.check(R.id.chip_tous);
        StationRule.await("the grid", () -> grid.dataReady && grid.adapter.getItemCount() == 3);
        reveal(grid);
        days.check(R.id.chip_dimanche);
        StationRule.settle();
        assertEquals(0, grid.adapter.getItemCount());
        // With zero items the empty state takes the list's place: the empty view is visible and
        // the list is gone.
        assertEquals(View.VISIBLE, grid.emptyState.getVisibility());
        assertEquals(View.GONE, grid.showsRecycler.getVisibility());
    }
}
