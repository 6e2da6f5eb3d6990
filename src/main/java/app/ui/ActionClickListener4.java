/*
 * Handles one click whose meaning depends on actionType. Code 0 forwards an agenda event to the
 * share callback of the holder passed as target. Any other code treats payload as a search result:
 * it hides the keyboard, closes the search UI, then navigates according to the result's
 * lower-cased type. target and payload are cast blindly per code, so a mismatched pair throws
 * ClassCastException at click time rather than at construction.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.core2.Notifier;
import app.ui3.BiosArtistNavArgs;
import app.ui3.NewsDetailsAction;
import app.ui3.PodcastsDetailsAction;
import app.util.AppUtils;

import app.callbacks.SearchClickListener;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.SearchResult;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.Locale;

import okhttp3.OkHttpClient;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * 0 selects the agenda share path; every other value, including negatives, falls to the
     * search-result branch.
     */
    public final int actionType;
    // Champs consommés selon le type d'action.
    public final Object target;
    public final Object payload;

    public ActionClickListener4(int actionType, Object target, Object payload) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            // ── Agenda ─────────────────────────────────────────────────────
            case 0: {
                // The holder, not this listener, owns the share callback, so the same listener
                // class can serve any row.
                AgendaAdapter.EventViewHolder holder = (AgendaAdapter.EventViewHolder) target;
                AgendaEvent event = (AgendaEvent) payload;
                holder.shareListener.onEventShare(event);
                break;
            }
            // ── Résultat de recherche ──────────────────────────────────────
            default: {
                // target must be a SearchItemListener that is also a SearchClickListener whose target
                // is a MainActivity.
                SearchResultAdapter.SearchItemListener listener = (SearchResultAdapter.SearchItemListener) target;
                SearchResult result = (SearchResult) payload;
                // The activity is reached through the listener's own target field, so target must
                // be both a SearchItemListener and a SearchClickListener wrapping a MainActivity.
                final MainActivity activity = (MainActivity) ((SearchClickListener) listener).target;
                // Lecture du client partagé, sans usage ici
                OkHttpClient client = MainActivity.httpClient;
                // Locale.ROOT keeps matching independent of device language; e.g. "Podcast"
                // becomes "podcast". A null type becomes "inconnu", which reaches the default case
                // and shows the unsupported-type message.
                final String type = result.getType() != null
                        ? result.getType().toLowerCase(Locale.ROOT)
                        : "inconnu";

                // Fermer le clavier
                View focusedView = activity.getCurrentFocus();
                // The keyboard is hidden only when some view holds focus, since its window token
                // is needed.
                if (focusedView != null) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                }

                // Fermer la recherche
                activity.hideSearch();

                // Navigation
                View navHost = activity.findViewById(R.id.nav_host_fragment);
                // If the nav host is absent, the click stops here with the search already closed
                // and nothing opened.
                if (navHost == null) {
                    return;
                }

                // The catch covers only the Integer.parseInt calls of the podcast and news cases;
                // other exceptions propagate.
                try {
                    switch (type) {
                        case "podcast": {
                            // An id such as "42" becomes 42; a null, empty or non-numeric id
                            // throws NumberFormatException and is only logged.
                            int podcastId = Integer.parseInt(result.getId());
                            PodcastsDetailsAction action = new PodcastsDetailsAction();
                            action.setPodcastId(podcastId);
                            AppUtils.navigateSafely(navHost, action);
                            break;
                        }

                        case "actualite":
                        // Both accented and unaccented French spellings and the English word lead
                        // to the same news screen.
                        case "actualité":
                        case "news": {
                            int articleId = Integer.parseInt(result.getId());
                            NewsDetailsAction action = new NewsDetailsAction();
                            action.setNewsId(articleId);
                            AppUtils.navigateSafely(navHost, action);
                            break;
                        }

                        case "biographie":
                        case "biography":
                        case "bio": {
                            String artist = result.getTitle();
                            // A null, empty or blank title does nothing.
                            if (artist == null || artist.trim().isEmpty())
                                break;
                            // Surrounding spaces are dropped before use, so "  Daft Punk " is
                            // passed as "Daft Punk".
                            artist = artist.trim();
                            BiosArtistNavArgs action = new BiosArtistNavArgs(artist);
                            AppUtils.navigateSafely(navHost, action);
                            break;
                        }

                        case "paroles":
                        case "lyrics":
                            // Lyrics use no navigation action; the activity receives the whole
                            // result plus the nav host.
                            activity.showSearchResult(result, navHost);
                            break;

                        default:
                            Notifier.showInfo(activity, activity.getString(R.string.search_unsupported_type));
                    }
                } catch (NumberFormatException e) {
                    // The id is logged as received; the search stays closed and no screen opens.
                    Log.e("Search", "ID invalide : " + result.getId());
                }
                break;
            }
        }
    }
}
