/*
 * Robolectric tests of the artist biography screen and its follow button, using the station
 * server's "artist_follows" rows as the record of what was sent. The screen is reached from the
 * player's "more" sheet or opened directly with an "artistName" argument. Its artist loads after
 * the screen appears, so tests poll until the fragment's artist field is set. Following needs a
 * sign-in and a confirm dialog, unfollowing takes a second tap, and an unknown name replaces the
 * screen with a "no biography" sheet.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class BiosArtistFragmentTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Opens the biography destination with the name as its "artistName" argument. The fragment is
     * returned before its artist has loaded.
     */
    private static BiosArtistFragment openBio(MainActivity activity, String artist) {
        Bundle args = new Bundle();
        args.putString("artistName", artist);
        return (BiosArtistFragment) StationRule.open(activity, R.id.biosArtistFragment, args);
    }

    /**
     * Job 14: the player's "biography" opens the biography of the artist on air; a signed-in
     * listener follows the artist after confirming, and unfollows with a second tap.
     */
    @Test
    public void playerOpensTheArtistOnAirToFollowAndUnfollow() {
        int userId = station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        // Waits until the player shows "La Quête", so the artist on air is the one whose biography
        // is expected.
        StationRule.await("the now-playing title", () -> "La Quête".contentEquals(activity.trackTitleText.getText()));

        activity.findViewById(R.id.btn_quick_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bio_row).performClick();
        // Checks both the fragment type and a loaded artist, since the screen can be shown before
        // its data arrives.
        StationRule.await("the biography", () -> StationRule.shown(activity) instanceof BiosArtistFragment
                && ((BiosArtistFragment) StationRule.shown(activity)).artist != null);
        BiosArtistFragment bio = (BiosArtistFragment) StationRule.shown(activity);
        assertEquals("Rappeur caennais, auteur de « Civilisation ».", bio.longBioView.getText().toString());

        StationStore store = station.server.store;
        bio.followButton.performClick();
        // The first tap only shows a confirm dialog; the follow is sent after btn_confirm_follow
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_follow).performClick();
        // The row must link the signed-in user's id to artist id 3.
        StationRule.await("the follow", () -> store.first("artist_follows",
                f -> StationStore.num(f, "user_id") == userId && StationStore.num(f, "artist_id") == 3) != null);
        assertEquals(activity.getString(R.string.suivi), bio.followButton.getText().toString());

        // Waits for the button to be enabled again before the second tap.
        StationRule.await("the follow button back", bio.followButton::isEnabled);
        bio.followButton.performClick();
        // Unfollowing removes the row. The table ends empty because this test made the only
        // follow.
        StationRule.await("the unfollow", () -> store.rows("artist_follows").isEmpty());
    }

    /** Signed out, the follow button asks to sign in and sends nothing. */
    @Test
    public void signedOutFollowAsksToSignIn() {
        MainActivity activity = station.startMain().get();
        BiosArtistFragment bio = openBio(activity, "Stromae");
        StationRule.await("the biography", () -> bio.artist != null);
        bio.followButton.performClick();
        StationRule.settle();
        // The login prompt is a bottom sheet found by its tag, and no follow row may exist.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("bottomsheet_login_prompt"));
        assertTrue(station.server.store.rows("artist_follows").isEmpty());
    }

    /** An artist the station doesn't know leaves the screen for the "no biography" sheet. */
    @Test
    public void unknownArtistShowsTheNoBioSheet() {
        MainActivity activity = station.startMain().get();
        Bundle args = new Bundle();
        args.putString("artistName", "Artiste inconnu");
        StationRule.open(activity, R.id.biosArtistFragment, args);
        // The no-biography sheet is recognised as a showing dialog with a close button, because
        // any earlier dialog could otherwise count as the latest one.
        StationRule.await("the no-bio sheet", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_close_sheet) != null;
        });
        // The biography must no longer be the shown screen.
        assertTrue(!(StationRule.shown(activity) instanceof BiosArtistFragment));
    }
}
