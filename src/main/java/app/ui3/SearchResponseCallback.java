/*
 * Turns a search API reply into one flat list for the activity. Items from each section are
 * gathered into four buckets, labelled with a type string, and laid out as a header string
 * followed by its items. The activity's views are reset instead whenever the call fails, the HTTP
 * status is not successful, the body is absent or flags failure, or nothing was found.
 */
package app.ui3;

import android.view.View;

import com.talnodor.api.models.SearchResult;
import com.talnodor.api.response.SearchResponse;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rappel de retour de la recherche : regroupe les résultats par section.
 */
public final class SearchResponseCallback implements Callback<SearchResponse> {
    public final MainActivity activity;
    public SearchResponseCallback(MainActivity activity) { this.activity = activity; }
    @Override
    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> result) {
        if (result.isSuccessful() && result.body() != null) {
            SearchResponse body = result.body();
            if (body.isSuccess()) {
                List<SearchResult> newsItems = new ArrayList<>();
                List<SearchResult> podcastsItems = new ArrayList<>();
                List<SearchResult> lyricsItems = new ArrayList<>();
                List<SearchResult> biosItems = new ArrayList<>();

                // Consolidate results found under "results" and at the root of the response
                if (body.getResults() != null) {
                    if (body.getResults().getNews() != null) {
                        newsItems.addAll(body.getResults().getNews());
                    }
                    if (body.getResults().getPodcasts() != null) {
                        podcastsItems.addAll(body.getResults().getPodcasts());
                    }
                    if (body.getResults().getShows() != null) {
                        // Shows found under results land in the biography bucket, alongside the
                        // root-level bios.
                        biosItems.addAll(body.getResults().getShows());
                    }
                }

                // Root lists are appended after the nested ones, so within a section the nested
                // items come first; lyrics exist only at the root.
                if (body.getNewsRoot() != null) {
                    newsItems.addAll(body.getNewsRoot());
                }
                if (body.getPodcastsRoot() != null) {
                    podcastsItems.addAll(body.getPodcastsRoot());
                }
                if (body.getLyricsRoot() != null) {
                    lyricsItems.addAll(body.getLyricsRoot());
                }
                if (body.getBiosRoot() != null) {
                    biosItems.addAll(body.getBiosRoot());
                }

                for (SearchResult r : newsItems) {
                    // Type labels are set on the result objects themselves, overwriting any type
                    // they already carry.
                    r.setType("Actualité");
                }
                for (SearchResult r : podcastsItems) {
                    r.setType("Podcast");
                }
                for (SearchResult r : lyricsItems) {
                    r.setType("Paroles");
                }
                for (SearchResult r : biosItems) {
                    r.setType("Biographie");
                }

                // This is a mixed list of String headers and SearchResult items, so its consumer
                // must tell them apart by type. For example, two news hits and one lyric give
                // header, news, news, header, lyric: five entries, with the empty podcast and bio
                // sections left out entirely.
                List<Object> data = new ArrayList<>();
                if (!newsItems.isEmpty()) {
                    data.add(activity.getString(R.string.search_section_news));
                    data.addAll(newsItems);
                }
                if (!podcastsItems.isEmpty()) {
                    data.add(activity.getString(R.string.search_section_podcasts));
                    data.addAll(podcastsItems);
                }
                if (!lyricsItems.isEmpty()) {
                    data.add(activity.getString(R.string.search_section_lyrics));
                    data.addAll(lyricsItems);
                }
                if (!biosItems.isEmpty()) {
                    data.add(activity.getString(R.string.search_section_bios));
                    data.addAll(biosItems);
                }

                // Section order is fixed as news, podcasts, lyrics, bios, whatever the reply's
                // order; the views become visible only when at least one section had items.
                if (!data.isEmpty()) {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    if (activity.controlsView != null) activity.controlsView.setVisibility(View.VISIBLE);
                    activity.bottomSheetHelper.submitList(data);
                } else {
                    MainActivity.resetPlaybackViews(activity);
                }
            } else {
                MainActivity.resetPlaybackViews(activity);
            }
        } else {
            MainActivity.resetPlaybackViews(activity);
        }
    }

    @Override
    public void onFailure(Call<SearchResponse> call, Throwable t) {
        MainActivity.resetPlaybackViews(activity);
    }
}
