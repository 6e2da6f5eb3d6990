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

    /**
     * Job 13: the player's "lyrics" opens the lyrics of the song on air; LRCLIB can't be reached,
     * so they come from the station (getLyrics).
     */
    @Test
    public void playerOpensTheLyricsOfTheSongOnAir() {
        MainActivity activity = station.startMain().get();
        StationRule.await("the now-playing title", () -> "La Quête".contentEquals(activity.trackTitleText.getText()));

        activity.findViewById(R.id.btn_quick_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_lyrics_row).performClick();
        StationRule.await("the lyrics screen", () -> StationRule.shown(activity) instanceof LyricsFragment
                && ((LyricsFragment) StationRule.shown(activity)).lyricsView.getText().length() > 0);
        LyricsFragment lyrics = (LyricsFragment) StationRule.shown(activity);
        assertEquals("Paroles de la station pour La Quête,\nsecond couplet.", lyrics.lyricsView.getText().toString());
        assertEquals("OrelSan", lyrics.artistView.getText().toString());
    }

    /** Opened with a song and no text, the screen looks the lyrics up itself, the station as fallback. */
    @Test
    public void looksTheLyricsUpWhenNoneArePassed() {
        MainActivity activity = station.startMain().get();
        LyricsFragment lyrics = (LyricsFragment) StationRule.open(activity, R.id.lyricsFragment, song("Stromae", "Alors on danse"));
        StationRule.await("the lyrics", () -> lyrics.lyricsView.getText().toString().startsWith("Qui dit études"));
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
