/*
 * Drives the admin add-content screen, a pager whose pages are child fragments looked up by the
 * tags "f0" to "f3", and checks the rows each form writes into the test server's store. The page
 * helper signs in and opens the screen only on its first call, so a test works in one activity.
 * pick feeds a temporary file through the content picker that a field launches, and last reads the
 * newest row of a table. Each test uploads a file, waits for the state it ties to that upload,
 * fills the form, submits and checks the stored row.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui2.AddEventFragment;
import app.ui2.AddFeedFragment;
import app.ui2.AddNewsFragment;
import app.ui2.AddPodcastFragment;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class FragmentAddContentTest {
    @Rule public StationRule station = new StationRule();
    /**
     * Holds the files handed to the picker; JUnit removes the folder after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Null until the first page call, which sets it; pick and the snackbar check then use the same
     * activity.
     */
    private MainActivity activity;

    /** The add-content screen, signed in as the super-admin, and its page at this position. */
    private <T extends Fragment> T page(int position) {
        // Sign-in comes before startMain so the activity starts as the super-admin; later calls
        // skip this and only look up another page.
        if (activity == null) {
            station.signIn("admin@radio.example");
            activity = station.startMain().get();
            StationRule.open(activity, R.id.fragmentAddContent, null);
        }
        Fragment screen = StationRule.shown(activity);
        // A pager page exists as a child fragment tagged "f" plus its position only once it has
        // been created, so the lookup waits for that tag; for example, position 1 waits for "f1".
        StationRule.await("page " + position, () -> screen.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        @SuppressWarnings("unchecked")
        T page = (T) screen.getChildFragmentManager().findFragmentByTag("f" + position);
        // Settles after finding the page so pending work on the page has run before the test reads
        // its fields.
        StationRule.settle();
        return page;
    }

    /** Picks a file in the system picker that the field opens, as the user would. */
    private void pick(View field, String name, byte[] data) throws IOException {
        // newFile throws if the name already exists in the folder, so each call within a test uses
        // a distinct name.
        File file = folder.newFile(name);
        Files.write(file.toPath(), data);
        field.performClick();
        // Takes the intent the click started for a result and requires it to be a content picker;
        // if the field started nothing, reading the action throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        // Answers that request as the picker would, with RESULT_OK and a file URI of the written
        // file, which runs the fragment's result handling.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private JsonObject last(String table) {
        // Throws on an empty table, since the index size minus one is then -1.
        List<JsonObject> rows = station.server.store.rows(table);
        return rows.get(rows.size() - 1);
    }

    /**
     * Job 71: a podcast with its cover and audio uploaded from the pickers is published, active,
     * in the chosen category, and the form is emptied.
     */
    @Test
    public void publishesAPodcastWithItsUploads() throws IOException {
        AddPodcastFragment podcast = page(1);
        // Every hint and switch label is checked before anything is filled in.
        assertNamed(podcast.requireView());
        pick(podcast.imageInput, "cover.jpg", new byte[] {1, 2, 3});
        StationRule.await("the cover upload", () -> !podcast.draftTitle.isEmpty());
        pick(podcast.audioUrlInput, "episode.mp3", new byte[] {4, 5, 6, 7});
        StationRule.await("the audio upload", () -> !podcast.draftCategory.isEmpty());
        StationRule.await("the categories", () -> !podcast.categories.isEmpty());
        // Calls the category dropdown's listener directly with position 1 and id 1, as a tap on
        // the second entry; the check below expects the id of the row at index 1 of
        // podcast_categories.
        podcast.categoryInput.getOnItemClickListener().onItemClick(null, null, 1, 1);
        podcast.titleInput.setText("Été 2024 Live!");
        podcast.submitButton.performClick();
        // The submission counts as done once the title is cleared and the button is enabled again;
        // only then is the store read.
        StationRule.await("the form is emptied", () -> podcast.titleInput.getText().length() == 0 && podcast.submitButton.isEnabled());

        JsonObject added = last("podcasts");
        assertEquals("Été 2024 Live!", StationStore.str(added, "title"));
        // From "Été 2024 Live!" the slug comes out as "ete-2024-live": accents dropped,
        // lowercased, the space turned into a hyphen and the "!" removed.
        assertEquals("ete-2024-live", StationStore.str(added, "slug"));
        assertTrue(StationStore.str(added, "audio_url").endsWith(".mp3"));
        assertTrue(StationStore.str(added, "featured_image").endsWith(".jpg"));
        assertEquals(StationStore.num(station.server.store.rows("podcast_categories").get(1), "id"), StationStore.num(added, "category_id"));
        // is_active is stored as the number 1, not a boolean.
        assertEquals(1, StationStore.num(added, "is_active"));
    }

    /** An agenda event with its uploaded image goes to the agenda. */
    @Test
    public void addsAnAgendaEvent() throws IOException {
        AddEventFragment event = page(2);
        assertNamed(event.requireView());
        pick(event.imageField, "affiche.jpg", new byte[] {1, 2, 3});
        // This test treats a filled selectedCategory as the image upload being finished.
        StationRule.await("the image upload", () -> !event.selectedCategory.isEmpty());
        event.titleField.setText("Fête de la musique");
        event.contentField.setText("Scène ouverte sur le parvis");
        event.categoryField.setText("Concerts");
        // The start date is typed as an ISO date string.
        event.startField.setText("2025-06-21");
        event.addButton.performClick();
        // Waits for both the re-enabled button and the newest agenda row's title, so the row check
        // does not run before the event is written.
        StationRule.await("the event is sent", () -> event.addButton.isEnabled() && StationStore.str(last("agenda"), "title").equals("Fête de la musique"));
        assertTrue(StationStore.str(last("agenda"), "imageUrl").endsWith(".jpg"));
    }

    /** A feed post with its uploaded photo is published on the timeline under the admin's id. */
    @Test
    public void postsOnTheFeed() throws IOException {
        AddFeedFragment feed = page(3);
        assertNamed(feed.requireView());
        pick(feed.mediaInput, "photo.jpg", new byte[] {1, 2, 3});
        StationRule.await("the photo upload", () -> !feed.pendingText.isEmpty());
        feed.authorInput.setText("Claire");
        feed.contentInput.setText("En direct du festival");
        feed.submitButton.performClick();
        StationRule.await("the post is sent", () -> "En direct du festival".equals(StationStore.str(last("timeline"), "content")));
        JsonObject post = last("timeline");
        assertEquals("photo", StationStore.str(post, "type"));
        assertEquals("public", StationStore.str(post, "audience"));
        // The post is expected under user_id 1, the signed-in super-admin.
        assertEquals(1, StationStore.num(post, "user_id"));
        assertTrue(StationStore.str(post, "media_url").endsWith(".jpg"));
    }

    /** A published news item with its uploaded image is listed with the station's news. */
    @Test
    public void publishesANewsItem() throws IOException {
        // News is the pager's first page, position 0.
        AddNewsFragment news = page(0);
        assertNamed(news.requireView());
        pick(news.imageInput, "une.jpg", new byte[] {1, 2, 3});
        StationRule.await("the image upload", () -> !news.selectedCategory.isEmpty());
        news.titleInput.setText("La matinale s'installe au festival");
        news.contentInput.setText("Toute la semaine en direct du parc.");
        news.categoryInput.setText("Lyon");
        // Switching publish on is what the status check below expects to turn into "published".
        news.publishSwitch.setChecked(true);
        news.addButton.performClick();
        StationRule.await("the form is emptied", () -> news.titleInput.getText().length() == 0 && news.addButton.isEnabled());
        JsonObject added = last("news");
        assertEquals("La matinale s'installe au festival", StationStore.str(added, "title"));
        // Typing "Lyon" is expected to resolve to category id 2.
        assertEquals(2, StationStore.num(added, "category_id"));
        assertEquals("published", StationStore.str(added, "status"));
        assertTrue(StationStore.str(added, "featured_image").endsWith(".jpg"));
    }

    /** A podcast is not sent without its uploaded audio: the form asks to fill the fields. */
    @Test
    public void sendsNoPodcastWithoutItsAudio() {
        // No file is picked here, so the form has no uploaded audio.
        AddPodcastFragment podcast = page(1);
        podcast.titleInput.setText("Sans audio");
        podcast.submitButton.performClick();
        StationRule.settle();
        // The snackbar text is found by walking the window's decor view, since the test holds no
        // reference to the snackbar.
        assertEquals(activity.getString(R.string.error_fill_fields), snackbar(activity.getWindow().getDecorView()));
        // The button stays enabled after the refusal, so the user can submit again.
        assertTrue(podcast.submitButton.isEnabled());
    }

    /** Every field of this view tree shows a hint, every switch its word. */
    static void assertNamed(View view) {
        // Walks the tree depth-first: an EditText must have a non-empty hint and a CompoundButton
        // (switch, checkbox) non-empty text, other leaves pass, and a ViewGroup's children are
        // checked in turn. A null hint throws rather than failing the assertion. Other tests in
        // this package reuse it.
        if (view instanceof EditText) assertTrue(((EditText) view).getHint().length() > 0);
        if (view instanceof CompoundButton) assertTrue(((CompoundButton) view).getText().length() > 0);
        if (!(view instanceof android.view.ViewGroup)) return;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) assertNamed(((android.view.ViewGroup) view).getChildAt(i));
    }

    /** The text of the snackbar shown in this view tree, or null. */
    private static String snackbar(View view) {
        // Depth-first search for the Material snackbar text view; returns the first text found, or
        // null when the tree has none.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) return ((TextView) view).getText().toString();
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = snackbar(group.getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }
}
