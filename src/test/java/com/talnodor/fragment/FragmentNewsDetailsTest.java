/*
 * Tests the news article screen against the server's "news", "favorites" and "comments" stores.
 * openArticle() navigates to the article with a newsId argument, and comments() switches the
 * article's pager to its second page and returns the NewsCommentsFragment found among the child
 * fragments. The tests cover a listener's like and favourite, a listener's comment that stays
 * pending and hidden, and an administrator validating one pending comment and deleting another.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.DeleteConfirmationSheet;
import app.ui2.NewsCommentsFragment;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentNewsDetailsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * The article is reached through the global navigation action, and its id is passed as the
     * "newsId" argument.
     */
    private FragmentNewsDetails openArticle(MainActivity activity, int newsId) {
        Bundle args = new Bundle();
        args.putInt("newsId", newsId);
        return (FragmentNewsDetails) StationRule.open(activity, R.id.action_global_newsDetails, args);
    }

    /**
     * The page is switched without animation and settled so its fragment is created, and an
     * AssertionError is thrown if no comments fragment is found.
     */
    private static NewsCommentsFragment comments(FragmentNewsDetails article) {
        article.viewPager.setCurrentItem(1, false);
        StationRule.settle();
        for (Fragment child : article.getChildFragmentManager().getFragments()) {
            if (child instanceof NewsCommentsFragment) return (NewsCommentsFragment) child;
        }
        throw new AssertionError("no comments tab");
    }

    private JsonObject news(int id) {
        return station.server.store.byId("news", id);
    }

    /** Job 28: the article shows the station's counters; a like and a favourite go to the station. */
    @Test
    public void showsTheArticleAndSendsLikeAndFavourite() {
        int user = station.signIn("camille@mail.example");
        FragmentNewsDetails article = openArticle(station.startMain().get(), 2);
        StationRule.await("the article", () -> news(2).get("title").getAsString().contentEquals(article.titleText.getText()));
        // The likes count shown comes from the station's "likes" value for this article.
        assertEquals("51", article.likesText.getText().toString());

        article.likeButton.performClick();
        // The count goes up on screen right after the click, before the station's value reaches
        // 52.
        assertEquals("52", article.likesText.getText().toString());
        StationRule.await("the like at the station", () -> news(2).get("likes").getAsInt() == 52);
        article.favoriteButton.performClick();
        // The favourite must be stored for the signed-in user with item id 2, the open article.
        StationRule.await("the favourite at the station", () -> !station.server.store.rows("favorites",
                f -> f.get("user_id").getAsInt() == user && f.get("item_id").getAsInt() == 2).isEmpty());
    }

    /** A listener's new comment waits for validation: the station holds it pending, the list does not show it. */
    @Test
    public void aNewCommentIsPendingUntilValidated() {
        station.signIn("camille@mail.example");
        FragmentNewsDetails article = openArticle(station.startMain().get(), 1);
        // The article counts as loaded once its title has been read.
        StationRule.await("the article", () -> article.newsTitle.length() > 0);
        article.commentButton.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edit_bottom_comment)).setText("Vivement le concert !");
        sheet.findViewById(R.id.btn_send_bottom_comment).performClick();
        // The comment must reach the store with pending set to 1.
        StationRule.await("the pending comment", () -> !station.server.store.rows("comments",
                c -> c.get("pending").getAsInt() == 1 && "Vivement le concert !".equals(c.get("comment").getAsString())).isEmpty());

        NewsCommentsFragment list = comments(article);
        // The comments are reloaded after the send, so the empty list shows that pending comments
        // stay hidden from a listener.
        list.loadComments();
        StationRule.settle();
        assertEquals(0, list.commentsAdapter.getItemCount());
    }

    /** An administrator sees pending comments and validates one and deletes another. */
    @Test
    public void anAdministratorValidatesAndDeletesPendingComments() {
        // The listener's id is read from the "users" store by address, so the comments are
        // attributed to that account without signing it in.
        int camille = station.server.store.first("users", u -> "camille@mail.example".equals(u.get("email").getAsString())).get("id").getAsInt();
        for (String text : new String[] {"Premier !", "Spam"}) {
            JsonObject comment = new JsonObject();
            comment.addProperty("target", "news");
            comment.addProperty("target_id", 1);
            comment.addProperty("user_id", camille);
            comment.addProperty("comment", text);
            // Both comments are seeded as pending, before the administrator signs in.
            comment.addProperty("pending", 1);
            station.server.store.insert("comments", comment);
        }
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        // The administrator controls depend on the super-admin flag in the user preferences, so
        // the flag must be set before the article opens.
        StationRule.await("the admin status", () -> UserPreferencesStore.isSuperAdmin(RuntimeEnvironment.getApplication()));
        NewsCommentsFragment list = comments(openArticle(activity, 1));
        // The administrator sees both pending comments, while a listener sees none.
        StationRule.await("the pending comments", () -> list.commentsAdapter.getItemCount() == 2);
        assertTrue(FragmentAllDedicacesTest.row(list.recyclerView, 0).findViewById(R.id.btnDeleteComment).isShown());

        FragmentAllDedicacesTest.row(list.recyclerView, 0).findViewById(R.id.btnValidateComment).performClick();
        // Validating the first row sets pending to 0 on exactly one comment.
        StationRule.await("the validation", () -> station.server.store.rows("comments", c -> c.get("pending").getAsInt() == 0).size() == 1);

        FragmentAllDedicacesTest.row(list.recyclerView, 1).findViewById(R.id.btnDeleteComment).performClick();
        StationRule.settle();
        // The confirm sheet is looked up in the comments fragment's own child manager under the
        // tag "delete_news_comment".
        DeleteConfirmationSheet confirm = (DeleteConfirmationSheet) list.getChildFragmentManager().findFragmentByTag("delete_news_comment");
        confirm.requireView().findViewById(R.id.btnConfirmDelete).performClick();
        StationRule.await("the deletion", () -> station.server.store.rows("comments").size() == 1);
        // Only the comment that was validated is left, so the deletion hit the second row.
        assertTrue(station.server.store.rows("comments").get(0).get("comment").getAsString().equals("Premier !"));
    }
}
