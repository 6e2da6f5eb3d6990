/*
 * Tests the video details screen, reached from a news category list or opened directly by news id
 * through a global action. Videos play as a file in Media3 or as a YouTube embed in web views,
 * both inline and fullscreen. Likes, favourites, shares and comments are checked against the
 * station's store. The store is read through news(id), and one test edits a row there before
 * opening the screen so the screen loads the changed value.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui2.CategoryGridFragment;

import app.ui3.FullscreenVideoActivity;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentVideoDetailsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Returns the stored news row; aYouTubeLinkPlaysInTheEmbed writes into the returned object
     * before open(), and the screen is expected to see that change.
     */
    private JsonObject news(int id) {
        return station.server.store.byId("news", id);
    }

    /** Job 29: a video item of a news list opens the video screen; a like, a favourite and a share go to the station. */
    @Test
    public void aVideoItemOpensTheVideoScreenAndSendsLikeAndFavourite() {
        // signIn returns the user id that the favourites row is matched against further down.
        int user = station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        Fragment hub = StationRule.open(activity, R.id.fragmentNews, null);
        // The grid is a page of the news hub that may not exist yet, hence the null check before
        // its child count; 3 is the number of category tiles.
        StationRule.await("the category tiles", () -> FragmentNewsTest.page(hub, CategoryGridFragment.class) != null
                && FragmentNewsTest.page(hub, CategoryGridFragment.class).recyclerView.getChildCount() == 3);
        FragmentNewsTest.page(hub, CategoryGridFragment.class).recyclerView.getChildAt(0).performClick();
        StationRule.settle();
        NewsListFragment list = (NewsListFragment) StationRule.shown(activity);
        StationRule.await("the category's news", () -> list.adapter.getItemCount() == 2);
        // Which of the two rows is the video is read from the list: item 0 is tapped if its
        // getIsVideo() is 1, otherwise item 1.
        int video = list.adapter.getCurrentList().get(0).getIsVideo() == 1 ? 0 : 1;
        FragmentAllDedicacesTest.row(list.recyclerView, video).performClick();
        StationRule.settle();

        FragmentVideoDetails details = (FragmentVideoDetails) StationRule.shown(activity);
        // The screen counts as loaded once its title matches the stored title of news 3;
        // contentEquals compares with the view's CharSequence directly.
        StationRule.await("the video", () -> news(3).get("title").getAsString().contentEquals(details.titleView.getText()));
        assertEquals("88", details.likesCountView.getText().toString());
        // The count in the view goes from 88 to 89 right on the click, with no wait, before the
        // station's row is checked.
        details.likeButton.performClick();
        assertEquals("89", details.likesCountView.getText().toString());
        // The await allows the station's likes to reach 89 after the view has already changed.
        StationRule.await("the like at the station", () -> news(3).get("likes").getAsInt() == 89);
        details.favoriteButton.performClick();
        // A favourite is a row in the favorites table holding this user's id and item id 3.
        StationRule.await("the favourite at the station", () -> !station.server.store.rows("favorites",
                f -> f.get("user_id").getAsInt() == user && f.get("item_id").getAsInt() == 3).isEmpty());
        details.shareButton.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share goes through a chooser; the wrapped intent's EXTRA_TEXT must end with the news
        // link for id 3.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/news?id=3"));
        // The share is also counted at the station, where the stored shares of news 3 must reach
        // 21.
        StationRule.await("the share at the station", () -> news(3).get("shares").getAsInt() == 21);
    }

    /**
     * Opens the screen by news id through the global action, with the id under the "newsId"
     * argument. It returns only once contentLink is non-empty, so later clicks on play act on
     * loaded news.
     */
    private FragmentVideoDetails open(MainActivity activity, int newsId) {
        Bundle args = new Bundle();
        args.putInt("newsId", newsId);
        FragmentVideoDetails details = (FragmentVideoDetails) StationRule.open(activity, R.id.action_global_videoDetails, args);
        // contentLink is null until the news has loaded, so the null check comes before isEmpty.
        StationRule.await("the video", () -> details.contentLink != null && !details.contentLink.isEmpty());
        return details;
    }

    /** A video file plays inline in Media3, and fullscreen carries on with the same video. */
    @Test
    public void aVideoFilePlaysInlineThenFullscreen() {
        FragmentVideoDetails details = open(station.startMain().get(), 3);
        // The expected URL is read from the store, so the assertions follow whatever the data
        // holds.
        String url = news(3).get("video_url").getAsString();
        details.playButton.performClick();
        assertEquals(View.VISIBLE, details.playerView.getVisibility());
        assertEquals(url, details.player.getCurrentMediaItem().localConfiguration.uri.toString());

        // The fullscreen intent is recorded, not launched, so the activity is built from it to
        // check that its player holds the same URL.
        details.fullscreenButton.performClick();
        Intent fullscreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), fullscreen.getComponent().getClassName());
        FullscreenVideoActivity screen = Robolectric.buildActivity(FullscreenVideoActivity.class, fullscreen).setup().get();
        assertEquals(url, screen.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /** A YouTube link plays in the embedded player, inline and fullscreen; one without a video id closes fullscreen. */
    @Test
    public void aYouTubeLinkPlaysInTheEmbed() {
        // Replaces the stored video URL before open(), so the screen loads a YouTube link instead
        // of the file.
        news(3).addProperty("video_url", "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
        FragmentVideoDetails details = open(station.startMain().get(), 3);
        details.playButton.performClick();
        assertEquals(View.VISIBLE, details.videoWebView.getVisibility());
        // The embed is loaded as HTML through loadDataWithBaseURL, so the check looks in that data
        // for the embed path with the video id.
        assertTrue(shadowOf(details.videoWebView).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/dQw4w9WgXcQ"));

        details.fullscreenButton.performClick();
        Intent fullscreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FullscreenVideoActivity screen = Robolectric.buildActivity(FullscreenVideoActivity.class, fullscreen).setup().get();
        assertTrue(shadowOf(screen.webView).getLastLoadDataWithBaseURL().data.contains("youtube.com/embed/dQw4w9WgXcQ"));

        // A channel link carries no video id; building the fullscreen activity with it must leave
        // it finishing right after setup.
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), FullscreenVideoActivity.class)
                .putExtra("video_url", "https://www.youtube.com/channel/radio");
        assertTrue(Robolectric.buildActivity(FullscreenVideoActivity.class, noId).setup().get().isFinishing());
    }

    /** A comment written on the video goes to the station, pending validation, and the comments tab counts it. */
    @Test
    public void aCommentOnTheVideoGoesToTheStation() {
        station.signIn("camille@mail.example");
        FragmentVideoDetails details = open(station.startMain().get(), 3);
        details.commentButton.performClick();
        // The comment sheet is the latest dialog shown after the comment button's click.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) sheet.findViewById(R.id.edit_bottom_comment)).setText("Trop hâte !");
        sheet.findViewById(R.id.btn_send_bottom_comment).performClick();
        // The comment is matched in the comments table by target id 3 and its exact text.
        StationRule.await("the comment at the station", () -> station.server.store.first("comments",
                c -> c.get("target_id").getAsInt() == 3 && "Trop hâte !".equals(c.get("comment").getAsString())) != null);
        // The badge on tab 1, the comments tab, is null until set, so it is checked before its
        // number is read; 1 counts the new comment.
        StationRule.await("the comments tab's count", () -> details.tabLayout.getTabAt(1).getBadge() != null
                && details.tabLayout.getTabAt(1).getBadge().getNumber() == 1);
    }
}
