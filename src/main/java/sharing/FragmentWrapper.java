package sharing;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.fragment.FragmentShows;
import com.talnodor.utils.UserPreferencesStore;
import com.talnodor.slywebradio.R;

import config.AppConfig2;
import app.ui.AgendaAdapter;
import app.ui.GifAdapter;
import app.ui.ShowAdapter;
import app.ui2.GiphySearchSheet;

import java.util.List;

/**
 * A screen handed to list adapters: the agenda weeks share an event through it, and the home shows
 * carousel uses it as the host of its reminder button (ContentActionClickListener, kind 1); the GIF
 * search tab (kind 3) hands it the picked GIF, and the shows screen (kind 2) its picked day chip.
 */
public final class FragmentWrapper implements AgendaAdapter.OnEventClickListener, ShowAdapter.ShowFavoriteHost, GifAdapter.GifClickListener,
        ChipGroup.OnCheckedStateChangeListener {
    public final Object target;
    public final int kind;

    public FragmentWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Shares the event as plain text: its website when set, otherwise the site's event page.
     */
    @Override
    public void onEventClick(AgendaEvent event) {
        Fragment fragment = (Fragment) this.target;
        String url = event.getWebsiteUrl() != null && !event.getWebsiteUrl().trim().isEmpty()
                ? event.getWebsiteUrl().trim() : AppConfig2.getBaseUrl().concat("/event?id=") + event.getId();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_event_text, event.getTitle(), url));
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_via)));
    }

    /**
     * A GIF picked in the search tab joins the recent list, then goes to the sheet's listener,
     * which closes the sheet, as the trending and recent tabs do.
     */
    @Override
    public void onGifClick(GiphyGif gif) {
        Fragment fragment = (Fragment) this.target;
        try {
            new UserPreferencesStore(fragment.requireContext()).saveRecentGif(gif);
        } catch (Exception e) {
            android.util.Log.e("GiphySearch", "Error adding to recent", e);
        }
        if (fragment.getParentFragment() instanceof GiphySearchSheet) {
            GiphySearchSheet sheet = (GiphySearchSheet) fragment.getParentFragment();
            if (sheet.selectListener != null) {
                sheet.selectListener.onGifSelected(gif);
                sheet.dismiss();
            }
        }
    }

    /**
     * The shows are filtered by the label of the checked day chip ("Tous" shows every day); with
     * no chip checked, every day is shown.
     */
    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        FragmentShows fragment = (FragmentShows) this.target;
        if (fragment.adapter == null) return;
        Chip chip = checkedIds.isEmpty() ? null : group.findViewById(checkedIds.get(0));
        fragment.adapter.filterByDay(chip != null ? chip.getText().toString() : null);
    }
}
