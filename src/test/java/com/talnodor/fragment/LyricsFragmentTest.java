package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class LyricsFragmentTest {
    @Rule public StationRule station = new StationRule();

    private static Bundle song(String artist, String title) {
        Bundle args = new Bundle();
        args.putString("arg_artist", artist);
        args.putString("arg_title", title);
        return args;
    }

    /** The player's "lyrics" row, on the song on air: the lyrics screen it opens. */
    private static LyricsFragment playerLyrics(MainActivity activity) {
        StationRule.await("the now-playing title", () -> "La Quête".contentEquals(activity.trackTitleText.getText()));
        activity.findViewById(R.id.btn_quick_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_lyrics_row).performClick();
        StationRule.await("the lyrics screen", () -> StationRule.shown(activity) instanceof LyricsFragment
                && ((LyricsFragment) StationRule.shown(activity)).lyricsView.getText().length() > 0);
        return (LyricsFragment) StationRule.shown(activity);
    }

    /**
     * Job 13: the player's "lyrics" opens the lyrics of the song on air, from the lyrics service
     * first (its synced lines, without their times).
     */
    @Test
    public void playerOpensTheLyricsOfTheSongOnAir() {
        LyricsFragment lyrics = playerLyrics(station.startMain().get());
        assertEquals("Paroles du service pour La Quête,\nrefrain.", lyrics.lyricsView.getText().toString());
        assertEquals("OrelSan", lyrics.artistView.getText().toString());
    }

    /** A song the lyrics service does not know: the player falls back on the station's lyrics (getLyrics). */
    @Test
    public void playerFallsBackOnTheStationsLyrics() {
        station.server.store.delete("lrclib", row -> true);
        LyricsFragment lyrics = playerLyrics(station.startMain().get());
        assertEquals("Paroles de la station pour La Quête,\nsecond couplet.", lyrics.lyricsView.getText().toString());
    }

    /**
     * Opened with a song and no text, the screen looks the lyrics up itself: the lyrics service
     * first, the station for a song the service does not know.
     */
    @Test
    public void looksTheLyricsUpWhenNoneArePassed() {
        MainActivity activity = station.startMain().get();
        LyricsFragment known = (LyricsFragment) StationRule.open(activity, R.id.lyricsFragment, song("OrelSan", "La Quête"));
        StationRule.await("the service's lyrics", () -> "Paroles du service pour La Quête,\nrefrain.".equals(known.lyricsView.getText().toString()));
        LyricsFragment unknown = (LyricsFragment) StationRule.open(activity, R.id.lyricsFragment, song("Stromae", "Alors on danse"));
        StationRule.await("the station's lyrics", () -> "Paroles de la station pour Alors on danse,\npremier couplet.".equals(unknown.lyricsView.getText().toString()));
    }

    /** A song the station has no lyrics for leaves the screen and says so. */
    @Test
    public void songWithoutLyricsShowsTheNoLyricsSheet() {
        MainActivity activity = station.startMain().get();
        StationRule.open(activity, R.id.lyricsFragment, song("Indila", "Dernière danse"));
        StationRule.await("the no-lyrics sheet", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_close_sheet) != null;
        });
        assertTrue(!(StationRule.shown(activity) instanceof LyricsFragment));
    }
}
