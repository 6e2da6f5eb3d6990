/*
 * Robolectric tests of the social hub, reached through the bottom bar. openSocial selects the slot
 * and returns the shown hub, page turns the hub's pager and fetches the page fragment, and row
 * forces a layout so a row's views can be clicked. The tests check the team timeline's posts, a
 * like stored at the station against one the station refuses and that is rolled back, the audience
 * wall's events, and that a tool on the tools page opens the weather screen.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talnodor.api.models.TimelinePost;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentSocialTest {
    @Rule public StationRule station = new StationRule();

    /** The social hub as bottom-nav slot 4 opens it. */
    private static FragmentSocial openSocial(MainActivity activity) {
        BottomNavigationView nav = activity.findViewById(R.id.bottomNavigationView);
        nav.setSelectedItemId(R.id.fragmentSocial);
        StationRule.settle();
        return (FragmentSocial) StationRule.shown(activity);
    }

    /** The shown row of a list at this position, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 4000 pixels makes the list create view
        // holders for its visible rows; without it, findViewHolderForAdapterPosition may return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment page(FragmentSocial social, int position) {
        // Passing false turns the page without smooth scrolling.
        social.viewPager.setCurrentItem(position, false);
        StationRule.settle();
        // Pages are found by the tag "f" plus the position, which the pager's fragment adapter
        // gives when item ids equal positions; null is returned if the page was not created.
        return social.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** Job 36: the hub opens on the team timeline, which lists the station's posts. */
    @Test
    public void teamTimelineListsThePosts() {
        MainActivity activity = station.startMain().get();
        FragmentSocial social = openSocial(activity);
        SocialTeamFeedFragment feed = (SocialTeamFeedFragment) page(social, 0);
        StationRule.await("the posts", () -> feed.feedAdapter.getItemCount() == 2);
    }

    /** Job 36: a listener's like reaches the station and still shows after the timeline reloads. */
    @Test
    public void aLikeGoesToTheStationAndStays() {
        station.signIn("camille@mail.example");
        SocialTeamFeedFragment feed = (SocialTeamFeedFragment) page(openSocial(station.startMain().get()), 0);
        StationRule.await("the posts", () -> feed.feedAdapter.getItemCount() == 2);
        // The like is clicked on row 0, the first post.
        row(feed.recyclerView, 0).findViewById(R.id.layoutLike).performClick();
        StationRule.await("the like on the station", () -> station.server.store.rows("timeline_likes").size() == 1);
        // Reloading from the station checks that the like was kept there, not only updated on
        // screen.
        feed.loadPosts();
        // Worked numbers: the refused test below shows the first post at 22 likes, so the one
        // stored like brings it to 23.
        StationRule.await("the reloaded count", () -> feed.posts.size() == 2 && ((TimelinePost) feed.posts.get(0)).getLikes() == 23);
        TextView count = row(feed.recyclerView, 0).findViewById(R.id.tvLikeCount);
        assertEquals("23", count.getText().toString());
        assertTrue(((TimelinePost) feed.posts.get(0)).isLiked());
    }

    /** A like the station refuses (no listener) is taken back, with the station's reason. */
    @Test
    public void aRefusedLikeIsTakenBack() {
        // Nobody signs in here, so the station has no listener to credit the like to.
        SocialTeamFeedFragment feed = (SocialTeamFeedFragment) page(openSocial(station.startMain().get()), 0);
        StationRule.await("the posts", () -> feed.feedAdapter.getItemCount() == 2);
        row(feed.recyclerView, 0).findViewById(R.id.layoutLike).performClick();
        // String.valueOf turns a missing toast into the text "null" instead of throwing.
        StationRule.await("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Utilisateur ou publication inconnus"));
        View like = row(feed.recyclerView, 0);
        // The count is back to 22, the post is no longer liked on screen, and no like row was
        // stored.
        assertEquals("22", ((TextView) like.findViewById(R.id.tvLikeCount)).getText().toString());
        assertFalse(((TimelinePost) feed.posts.get(0)).isLiked());
        assertTrue(station.server.store.rows("timeline_likes").isEmpty());
    }

    /** Job 37 */
    @Test
    public void audienceWallListsTheEvents() {
        MainActivity activity = station.startMain().get();
        FragmentSocial social = openSocial(activity);
        // Page 1 of the hub is the audience wall.
        app.ui2.AudienceFeedFragment wall = (app.ui2.AudienceFeedFragment) page(social, 1);
        StationRule.await("the events", () -> wall.adapter.getItemCount() == 1);
    }

    /** Job 39 */
    @Test
    public void toolsOpenTheWeather() {
        MainActivity activity = station.startMain().get();
        FragmentSocial social = openSocial(activity);
        // Page 3 of the hub is the tools page.
        SocialToolsFragment tools = (SocialToolsFragment) page(social, 3);
        RecyclerView list = tools.carouselRecycler;
        // Measuring with 0, 0 passes unspecified specs; layout then sets the 1000 by 3000 bounds,
        // so the tool at position 3 has a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // The icon of the tool at position 3 is the one that opens the weather screen.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img_tool_icon).performClick();
        StationRule.settle();
        assertTrue(StationRule.shown(activity) instanceof MeteoFragment);
    }
}
