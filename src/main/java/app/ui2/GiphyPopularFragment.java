/*
 * Loads up to twenty trending GIFs from the Giphy API into a grid, with a loading bar and an empty
 * view around the request. onCreateView sets the subscription flag before inflating. onViewCreated
 * binds the views, wires GIF taps back through ListenerAdapter, and starts one OkHttp call whose
 * reply GiphyCallback receives together with this fragment.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slywebradio.R;

import app.buffers.ListenerAdapter;
import app.buffers.ResultHandler;
import app.ui.GifAdapter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shows trending GIFs in a two-column grid, fetched once each time the view is created.
 */
public class GiphyPopularFragment extends androidx.fragment.app.Fragment {
    public GifAdapter adapter;
    public View emptyView;
    public RecyclerView gifGrid;
    public ProgressBar loadingBar;
    public final ResultHandler subscriptions = new ResultHandler();
    /**
     * Guards the request in onViewCreated. Because it is reset there first, it only marks that the
     * current view has started its request.
     */
    public boolean loaded = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.subscriptions.setFlag();
        return inflater.inflate(R.layout.fragment_giphy_popular, container, false);
    }

    @Override
    public final void onViewCreated(View itemView, Bundle savedInstanceState) {
        this.gifGrid = (RecyclerView) itemView.findViewById(R.id.giphyGrid);
        this.loadingBar = (ProgressBar) itemView.findViewById(R.id.progressLoading);
        this.emptyView = itemView.findViewById(R.id.emptyState);
        this.gifGrid.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        GifAdapter gifAdapter = new GifAdapter();
        this.adapter = gifAdapter;
        // Kind 6 routes GIF taps back to this fragment.
        gifAdapter.gifClickListener = new ListenerAdapter(this, 6);
        this.gifGrid.setAdapter(this.adapter);
        // The adapter above is new and empty, so each re-created view fetches again.
        this.loaded = false;
        if (!this.loaded) {
            // Only the loading bar is visible while the request runs. The empty view and the grid
            // are set to GONE (8).
            this.loadingBar.setVisibility(0);
            this.emptyView.setVisibility(8);
            this.gifGrid.setVisibility(8);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            final TimeUnit timeUnit = TimeUnit.SECONDS;
            // Ten-second connect and read timeouts bound how long the loading bar can spin before
            // OkHttp fails the call.
            builder.connectTimeout(10L, TimeUnit.SECONDS);
            builder.readTimeout(10L, TimeUnit.SECONDS);
            OkHttpClient client = new OkHttpClient(builder);
            Request.Builder builder1 = new Request.Builder();
            // Requests the first page of trending results: limit=20, offset=0.
            builder1.url("https://api.giphy.com/v1/gifs/trending?limit=20&offset=0&api_key=GIPHY_API_KEY_PLACEHOLDER");
            Request request = builder1.build();
            // enqueue runs the request on OkHttp's dispatcher, so GiphyCallback is invoked off the
            // main thread.
            client.newCall(request).enqueue(new GiphyCallback(this));
            this.loaded = true;
        }
    }
}
