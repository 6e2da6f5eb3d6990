/*
 * Handles two clicks chosen by actionType, casting target and payload to the types each branch
 * expects. Type 0 opens a film's trailer in an external app from the cinema screen. Any other
 * value opens lyrics for the track now playing in the main activity.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talnodor.api.models.Film;
import com.talnodor.fragment.CinemaFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.ui2.MultiCallback2;
import app.ui3.AdminVerifyTask;
import app.ui3.LyricsCallback;

public final class CinemaClickListener
        implements View.OnClickListener {
    public final int actionType;
    public final Object target;
    public final Object payload;

    public CinemaClickListener(int actionType, Object target, Object payload) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                final MultiCallback2 cb = ((MultiCallback2) target);
                final Film film = ((Film) payload);
                // The callback's source must be the CinemaFragment. Its root view hosts the
                // snackbars and may be null, in which case errors are not shown.
                final CinemaFragment c = (CinemaFragment) cb.source;
                String trailer = film.getTrailerUrl();
                View root = c.getView();
                if (trailer == null || trailer
                        .trim()
                        .isEmpty()) {
                    if (root != null) {
                        MiscUtils.showSnackbar(
                                R.string.error_trailer_unavailable,
                                -1,
                                root,
                                root
                        );
                    }
                } else {
                    try {
                        trailer = trailer.trim();
                        if (!trailer.startsWith("http")) {
                            trailer = "https://" + trailer;
                        }
                        // startActivity throws when no app can handle the VIEW intent, and the
                        // catch below turns that into a snackbar.
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(trailer));
                        c.startActivity(intent);
                    } catch (Exception e) {
                        if (root != null) {
                            MiscUtils.showSnackbar(
                                    R.string.error_no_app_for_video,
                                    -1,
                                    root,
                                    root
                            );
                        }
                    }
                }
                break;
            }
            default: {
                final MainActivity a = (MainActivity) target;
                final Runnable c2 = (Runnable) payload;
                // When requireLogin returns false, nothing else happens.
                if (!a.requireLogin()) {
                } else {
                    // The payload runnable runs before the lyrics lookup, whatever that lookup
                    // does.
                    c2.run();
                    try {
                        String currentArtist = a.currentArtistName();
                        String currentTitle = a.currentTrackTitle();
                        String currentCover = a.artworkUrl;
                        // Null artist, title or cover become empty strings so the trims and checks
                        // below cannot throw on null.
                        if (currentArtist == null) {
                            currentArtist = "";
                        }

                        if (currentTitle == null) {
                            currentTitle = "";
                        }

                        if (currentCover == null) {
                            currentCover = "";
                        }

                        currentArtist = currentArtist.trim();
                        currentTitle = currentTitle.trim();
                        // Artist and title must both be non-empty after trimming: a title of only
                        // spaces trims to empty and shows the no-lyrics sheet. The cover may stay
                        // empty.
                        if (currentArtist.isEmpty() || currentTitle.isEmpty()) {
                            a.showNoLyricsSheet();
                        } else {
                            a.fetchLyrics(
                                    currentArtist,
                                    currentTitle,
                                    currentCover
                            );
                            // After starting the fetch, the user id lookup receives a callback
                            // holding the activity, title and artist.
                            a.resolveUserId(
                                    new LyricsCallback(
                                            a,
                                            currentTitle,
                                            currentArtist
                                    ),
                                    new AdminVerifyTask(1)
                            );
                        }
                    } catch (Exception e) {
                        // Any exception during the lookup falls back to the no-lyrics sheet.
                        a.showNoLyricsSheet();
                    }
                }
            }
        }
    }
}
