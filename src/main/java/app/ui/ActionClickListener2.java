/*
 * Handles taps for two unrelated actions chosen by kind: kind 0 opens the emoji picker for a chat
 * message, and any other kind looks up artist bios for the track now playing. target and arg are
 * cast according to kind, so the caller must pass a ChatMessageAdapter and a ChatMessage for kind
 * 0, or a MainActivity and a Runnable otherwise. A mismatch throws ClassCastException on click.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.BioCallback;
import com.talnodor.utils.UserPreferencesStore;

import app.buffers.ListenerAdapter;
import app.network.RadioApiService;
import app.ui2.ChatFragment;
import app.ui3.AdminVerifyTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    /** Cible : adaptateur ou activité. */
    public final Object target;
    /** Argument secondaire : message ou action à exécuter. */
    public final Object arg;

    public ActionClickListener2(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            case 0: {
                ChatMessageAdapter adapter = (ChatMessageAdapter) target;
                ChatMessage message = (ChatMessage) arg;
                ChatFragment handler = adapter.reactionsHandler;
                // With no reactions handler attached, the tap is ignored.
                if (handler != null) {
                    handler.showEmojiPicker(message);
                }
                break;
            }
            default: {
                MainActivity activity = (MainActivity) target;
                Runnable finalizer = (Runnable) arg;

                // Nothing runs, not even the finalizer, unless requireLogin returns true.
                if (activity.requireLogin()) {
                    finalizer.run();
                    String artistName = activity.currentArtistName();

                    if (artistName != null && !artistName.trim().isEmpty()) {
                        List<String> artists = new ArrayList<>();
                        // Splits case-insensitively on commas, ampersands and the whole words
                        // feat, ft and and, with an optional dot after feat or ft. For example, "A
                        // feat. B & C" gives "A ", " B " and " C". The word boundaries keep a name
                        // such as Sandra intact.
                        String[] parts = artistName.split("(?i)(,|&|\\bfeat\\b\\.?|\\bft\\b\\.?|\\band\\b)");

                        for (String part : parts) {
                            String trimmed = part.trim();
                            // Blank pieces and exact duplicates are dropped and first-seen order
                            // is kept, so "A, A" yields one artist.
                            if (!trimmed.isEmpty() && !artists.contains(trimmed)) {
                                artists.add(trimmed);
                            }
                        }

                        // The list is empty only when the name held nothing but separators, such
                        // as "&".
                        if (artists.isEmpty()) {
                            activity.showNoBioSheet();
                        } else if (artists.size() == 1) {
                            activity.openBio(artists.get(0));
                            String currentName = artists.get(0);
                            activity.resolveUserId(new ListenerAdapter(activity, currentName), new AdminVerifyTask(1));
                        } else {
                            // A stored id of zero or below is sent as an empty string.
                            int userId = UserPreferencesStore.getServerUserId(activity);
                            String currentId = userId > 0 ? String.valueOf(userId) : "";
                            RadioApiService service = ResultMapper.getService();
                            String finalArtistName = artistName;
                            ArrayList bios = new ArrayList<>();
                            // All requests share one result list and one counter set to the artist
                            // count. Each callback also gets the full unsplit name.
                            AtomicInteger counter = new AtomicInteger(artists.size());

                            for (String name : artists) {
                                service.getArtistBio(
                                        "getBioArtist",
                                        name,
                                        currentId,
                                        "API_KEY_PLACEHOLDER"
                                ).enqueue(new BioCallback(activity, bios, name, counter, finalArtistName));
                            }
                        }
                    } else {
                        activity.showNoBioSheet();
                    }
                }
                break;
            }
        }
    }
}
