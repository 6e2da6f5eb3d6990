/*
 * Robolectric test of a show's detail screen opened by show id alone. openShow and tab are shared
 * helpers: openShow navigates with a show_id argument and waits until the show has loaded and the
 * pager has an adapter, and tab turns the pager to a page and returns its fragment. The test seeds
 * a news item and a comment on show 2, checks the description, news and comments tabs, and checks
 * that a comment sent from the bottom sheet is stored as pending.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ShowCommentsFragment;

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
public class FragmentShowsDetailsTest {
    @Rule public StationRule station = new StationRule();

    /** Opens a show by its id alone, as the reminder's notification does. */
    public static FragmentShowsDetails openShow(MainActivity activity, int showId) {
        Bundle args = new Bundle();
        args.putInt("show_id", showId);
        FragmentShowsDetails details = (FragmentShowsDetails) StationRule.open(activity, R.id.action_global_showsDetails, args);
        // Both must be ready: tab reads the adapter's item ids, and callers read details.show.
        StationRule.await("the show", () -> details.show != null && details.viewPager.getAdapter() != null);
        return details;
    }

    /** The details' tab at a position, once shown. */
    static Fragment tab(FragmentShowsDetails details, int position) {
        // Passing false turns the page without smooth scrolling, so a single settle is enough for
        // the page to be created.
        details.viewPager.setCurrentItem(position, false);
        StationRule.settle();
        // The pager's fragment adapter tags each page "f" followed by its item id, so the page is
        // found by that tag in the details' child fragment manager.
        Fragment page = details.getChildFragmentManager().findFragmentByTag("f" + details.viewPager.getAdapter().getItemId(position));
        // A missing page, or one without a view yet, fails the test here instead of with a later
        // null pointer.
        if (page == null || page.getView() == null) throw new AssertionError("no tab " + position);
        return page;
    }

    /** Job 34: a show opened by id shows the station's description, its news and comments; a new comment waits for validation. */
    @Test
    public void showsTheTabsAndSendsAComment() {
        JsonObject news = new JsonObject();
        news.addProperty("title", "Les invités de mercredi");
        // Its category equals show 2's title, Rap Lyonnais, which is asserted below.
        news.addProperty("category", "Rap Lyonnais");
        news.addProperty("published_at", "2026-01-01 10:00:00");
        station.server.store.insert("news", news);
        int camille = station.signIn("camille@mail.example");
        JsonObject comment = new JsonObject();
        comment.addProperty("target", "show");
        comment.addProperty("target_id", 2);
        comment.addProperty("user_id", camille);
        comment.addProperty("comment", "Super émission");
        // pending 0, unlike the pending 1 that the new comment is checked for at the end.
        comment.addProperty("pending", 0);
        station.server.store.insert("comments", comment);

        FragmentShowsDetails details = openShow(station.startMain().get(), 2);
        // Although the show was opened by id only, its title still comes from the station's data.
        assertEquals("Rap Lyonnais", details.show.getTitre());
        TextView description = tab(details, 0).requireView().findViewById(R.id.tv_desc);
        assertEquals("Le meilleur du rap de la région et des invités en direct.", description.getText().toString());

        ShowNewsTabFragment showNews = (ShowNewsTabFragment) tab(details, 1);
        StationRule.await("the show's news", () -> showNews.newsAdapter.getItemCount() == 1);
        assertEquals("Les invités de mercredi", showNews.newsAdapter.getCurrentList().get(0).getTitle());

        ShowCommentsFragment comments = (ShowCommentsFragment) tab(details, 2);
        StationRule.await("the comments", () -> comments.commentsAdapter.getItemCount() == 1);
        // In the seeded comment's row, the validate button is not shown to this signed-in
        // listener.
        assertFalse(FragmentAllDedicacesTest.row(comments.commentsList, 0).findViewById(R.id.btnValidateComment).isShown());
        comments.addReviewButton.performClick();
        // The add button opens a bottom sheet, which is taken as the latest dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edit_bottom_comment)).setText("Vivement mercredi !");
        sheet.findViewById(R.id.btn_send_bottom_comment).performClick();
        // Any stored show comment with this text and pending 1 passes; the target id is not
        // checked.
        StationRule.await("the pending comment", () -> !station.server.store.rows("comments",
                c -> c.get("pending").getAsInt() == 1 && c.get("target").getAsString().equals("show")
                        && "Vivement mercredi !".equals(c.get("comment").getAsString())).isEmpty());
    }
}
