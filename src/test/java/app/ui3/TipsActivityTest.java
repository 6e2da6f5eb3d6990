/*
 * Robolectric test of TipsActivity: after its loading delay it shows the station's tips in a
 * pager, its next button moves to a different page, and its close button finishes the activity.
 */
package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {
    @Rule public StationRule station = new StationRule();

    /** Job 59: the tips screen shows the station's tips after its loading time; "next" draws another one; the cross closes it. */
    @Test
    public void showsTheTips() {
        TipsActivity tips = StationRule.start(TipsActivity.class).get();
        StationRule.settle();
        // Two seconds of main-looper time run the loading delay. The test then polls until the
        // adapter holds the two tips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StationRule.await("the tips", () -> tips.pagerAdapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, tips.nextButton.getVisibility());
        int shown = tips.viewPager.getCurrentItem();
        tips.nextButton.performClick();
        // Only a change of page is checked, not which page, since the next tip is drawn rather
        // than taken in order.
        assertTrue(tips.viewPager.getCurrentItem() != shown);
        tips.findViewById(R.id.closeButton).performClick();
        assertTrue(tips.isFinishing());
    }
}
