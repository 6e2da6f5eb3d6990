/*
 * Checks the episodes screen. It opens FragmentTheScrolling, waits for two episodes and taps the
 * row at position 0, which holds episode 2 because the list is newest first. The tap must start
 * TheScrollingActivity with that episode's video URL and must raise the station's stored view
 * count for episode 2 to 65. The activity, built from the same intent, must load that URL into its
 * player.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slyradiotv.TheScrollingActivity;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentTheScrollingTest {
    @Rule public StationRule station = new StationRule();

    /** Job 44: the episodes list newest first; a tap counts a view and plays the episode full screen. */
    @Test
    public void aTapCountsAViewAndPlaysTheEpisode() {
        MainActivity activity = station.startMain().get();
        FragmentTheScrolling scrolling = (FragmentTheScrolling) StationRule.open(activity, R.id.scrollFragment, null);
        StationRule.await("the episodes", () -> scrolling.adapter.getItemCount() == 2);
        // An explicit measure and layout at 1080 by 4000 pixels binds the rows, so
        // findViewHolderForAdapterPosition(0) returns a holder instead of null.
        scrolling.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        scrolling.recyclerView.layout(0, 0, 1080, 4000);
        scrolling.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The click does not really launch anything under Robolectric; the application's shadow
        // only records the started intent, and getNextStartedActivity hands it back.
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TheScrollingActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://video.example/scrolling/ep2.mp4", player.getStringExtra("extra_video_url"));
        StationRule.await("the view count", () -> station.server.store.byId("scrolling", 2).get("views").getAsInt() == 65);
        // Because the intent is only recorded, the activity is built and set up from it here to
        // check what its player loads.
        TheScrollingActivity screen = Robolectric.buildActivity(TheScrollingActivity.class, player).setup().get();
        assertEquals("https://video.example/scrolling/ep2.mp4", screen.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
