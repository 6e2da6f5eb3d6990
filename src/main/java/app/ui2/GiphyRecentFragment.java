/*
 * Shows recently used GIFs in a two-column grid, read from a JSON list stored in app-private
 * shared preferences, and switches to an empty-state view when there are none. onViewCreated binds
 * the views, creates the adapter with a click callback built from this fragment and runs a first
 * load; onResume loads again so the list is current each time the tab is shown. loadRecentGifs
 * reads gridView, emptyView and adapter, so it needs onViewCreated to have run before it.
 */
package app.ui2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slywebradio.R;

import app.core2.GiphyGifListType;
import app.ui.GifAdapter;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GiphyRecentFragment extends Fragment {
    public RecyclerView gridView;
    public View emptyView;
    public GifAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_giphy_recent, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecentGifs(); // Recharger à chaque fois qu'on affiche l'onglet
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gridView = view.findViewById(R.id.giphyGrid);
        emptyView = view.findViewById(R.id.emptyState);

        gridView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        adapter = new GifAdapter();

        adapter.gifClickListener = new CompositeActionCallback(this);
        gridView.setAdapter(adapter);

        loadRecentGifs();
    }

    public final void loadRecentGifs() {
        try {
            // Looked up through the application context under the "UserPreferences" file in
            // private mode.
            android.content.SharedPreferences prefs = requireContext().getApplicationContext().getSharedPreferences("UserPreferences", android.content.Context.MODE_PRIVATE);
            // Null when nothing has been saved yet, which is treated as an empty list.
            String json = prefs.getString("giphy_recent_gifs", null);

            List recentGifs;
            if (json == null) {
                recentGifs = new ArrayList<>();
            } else {
                // The list type object supplies the generic type that Gson deserializes into.
                GiphyGifListType listType = new GiphyGifListType();
                // Gson can return null here, for instance for an empty string, which the null
                // checks below treat as no GIFs.
                recentGifs = (List) new Gson().fromJson(json, listType.getType());
            }

            if (recentGifs != null) {
                recentGifs.size();
            }

            // A null or empty list both show the empty state; only a non-empty list is submitted
            // to the adapter.
            if (recentGifs != null && !recentGifs.isEmpty()) {
                adapter.submitList(recentGifs);
                gridView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Malformed JSON or any other failure is logged and falls back to the empty state
            // instead of crashing.
            Log.e("GiphyRecent", "Error loading recent GIFs", e);
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


}
