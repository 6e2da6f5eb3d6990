/*
 * Tests the toolbar search in MainActivity. The search helper opens the field, types the query and
 * fires the keyboard's search action. The results arrive asynchronously, so StationRule.await
 * polls until the list is visible or hidden. The row helper forces a layout of the RecyclerView so
 * view holders exist for the positions the tests read. One test walks from a news hit to its
 * article fragment. The other checks that a query with no hits empties and hides the list, and
 * that a too-short query is refused with a toast.
 */
package com.talnodor.slyradiotv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySearchTest {
    @Rule public StationRule station = new StationRule();

    /** The row at this position of the laid-out result list. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView only binds view holders for positions it has laid out, so it is measured
        // and laid out at a fixed 1080 by 3000 size first. Without this,
        // findViewHolderForAdapterPosition returns null and the helper throws. Positions beyond
        // what fits in 3000 pixels would fail the same way.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The toolbar's search icon opens the field; the keyboard's search action sends the query. */
    private static void search(MainActivity activity, String query) {
        // The input field is opened by the search icon, so the icon is clicked before the field is
        // filled.
        activity.findViewById(R.id.btn_search).performClick();
        EditText field = activity.findViewById(R.id.search_input);
        field.setText(query);
        // onEditorAction stands in for the keyboard's search key; the query is sent only on this
        // action, not while typing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Job 8: a search lists the station's content by section (the news first) and a news result
     * opens that article.
     */
    @Test
    public void searchListsResultsThatOpenTheArticle() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        RecyclerView results = activity.findViewById(R.id.rv_search_results);
        search(activity, "stromae");
        StationRule.await("the results", () -> results.getVisibility() == View.VISIBLE);
        // Row 0 is the news section's header, so the first news result sits at position 1.
        assertEquals(activity.getString(R.string.search_section_news), ((TextView) row(results, 0).findViewById(R.id.tvHeader)).getText().toString());
        View news = row(results, 1);
        assertEquals("Stromae en studio : un nouvel album en préparation", ((TextView) news.findViewById(R.id.tvTitle)).getText().toString());

        news.performClick();
        StationRule.settle();
        // shown returns the fragment now displayed; the cast fails if the click opened anything
        // but the article view.
        FragmentNewsDetails article = (FragmentNewsDetails) StationRule.shown(activity);
        // The article's fields fill in asynchronously, so its title is awaited rather than read
        // once.
        StationRule.await("the article", () -> "Stromae en studio : un nouvel album en préparation".contentEquals(article.titleText.getText()));
    }

    /** A query that finds nothing hides the list; under four characters the listener is told the minimum instead. */
    @Test
    public void fruitlessAndShortQueriesShowNoResults() {
        station.signIn("camille@mail.example");
        MainActivity activity = station.startMain().get();
        RecyclerView results = activity.findViewById(R.id.rv_search_results);
        search(activity, "stromae");
        StationRule.await("the results", () -> results.getVisibility() == View.VISIBLE);
        search(activity, "zzzzzz");
        StationRule.await("the list hidden", () -> results.getVisibility() == View.GONE);
        // A zero item count shows the adapter was emptied, not just hidden, by the fruitless
        // query.
        assertEquals(0, results.getAdapter().getItemCount());

        // "abc" has three characters, one under the minimum, so the query is refused with a toast
        // and no request is sent. The list stays hidden from the previous query.
        search(activity, "abc");
        StationRule.settle();
        assertEquals(activity.getString(R.string.search_min_chars), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());
    }
}
