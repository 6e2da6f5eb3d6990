/*
 * A GIF search screen. Its view opens on emoji suggestion chips, with the two-column grid, loading
 * bar and empty state hidden. searchGifs switches to the loading state, builds a search URL from
 * the encoded query and enqueues an OkHttp call whose result goes to GiphySearchCallback.
 * currentSearchCall holds the single live request, so a new search cancels the previous one.
 */
package app.ui2;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ActionClickListener10;
import app.ui.GifAdapter;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talnodor.slywebradio.R;
import sharing.FragmentWrapper;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class GiphySearchFragment extends androidx.fragment.app.Fragment {
    public RecyclerView gifGrid;
    public ProgressBar loadingBar;
    public View emptyView;
    public View suggestionsContainer;
    public ChipGroup suggestionsChips;
    public GifAdapter gifAdapter;
    public final app.buffers.ResultHandler helper = new app.buffers.ResultHandler();
    /**
     * Holds the last enqueued search. It is replaced on each searchGifs call and is null until the
     * first one.
     */
    private Call currentSearchCall;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        helper.setFlag();
        return inflater.inflate(R.layout.fragment_giphy_search, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        gifGrid = view.findViewById(R.id.giphyGrid);
        loadingBar = view.findViewById(R.id.progressLoading);
        emptyView = view.findViewById(R.id.emptyState);
        suggestionsContainer = view.findViewById(R.id.suggestionsContainer);
        suggestionsChips = view.findViewById(R.id.suggestionsChips);

        // A span count of 2 lays the GIFs out in two columns.
        gifGrid.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        gifAdapter = new GifAdapter();
        gifAdapter.gifClickListener = new FragmentWrapper(this, 3);
        gifGrid.setAdapter(gifAdapter);

        // The chip group and the container are optional in the layout. If they are missing, the
        // suggestion steps are skipped.
        if (suggestionsChips != null) {
            String[] focusEmojis = getResources().getStringArray(R.array.emoji_suggestions);
            for (String emoji : focusEmojis) {
                Chip chip = new Chip(requireContext());
                chip.setText(emoji);
                chip.setCheckable(false);
                // Each chip gets its own ActionClickListener10 of kind 3, which carries that
                // chip's emoji string.
                chip.setOnClickListener(new ActionClickListener10(3, this, emoji));
                suggestionsChips.addView(chip);
            }
        }
        if (suggestionsContainer != null) {
            suggestionsContainer.setVisibility(View.VISIBLE);
        }
        // The first state shows only the suggestions. The grid, the progress bar and the empty
        // view all start hidden.
        gifGrid.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public final void searchGifs(String query) {
        // The loading state is shown before the request is built, and it also hides the
        // suggestions.
        loadingBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        gifGrid.setVisibility(View.GONE);
        if (suggestionsContainer != null) {
            suggestionsContainer.setVisibility(View.GONE);
        }
        // Uri.encode escapes the query, so "cat dance" becomes cat%20dance. limit=20 and offset=0
        // always ask for only the first 20 results.
        String url = "https://api.giphy.com/v1/gifs/search?q=" + Uri.encode(query)
                + "&limit=20&offset=0&api_key=GIPHY_API_KEY_PLACEHOLDER";
        // 10 s connect and read timeouts
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        // A new client and call are built for each search. An earlier search still running is cancelled.
        OkHttpClient client = new OkHttpClient(builder);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        if (currentSearchCall != null) {
            // A cancelled OkHttp call reports to its callback through onFailure, so
            // GiphySearchCallback still hears about the superseded search.
            currentSearchCall.cancel();
        }
        currentSearchCall = client.newCall(request);
        // enqueue runs the request on OkHttp's dispatcher threads, so the callback is not on the
        // main thread.
        currentSearchCall.enqueue(new GiphySearchCallback(this));
    }
}
