/*
 * Shows the full podcast list in pages of 20 rows appended to a PodcastSmallAdapter. allPodcasts
 * is the source list and currentPage counts the pages already copied into the adapter's own list.
 * onViewCreated copies section_id into a PodcastFullListArgs map, wires refresh and load-more
 * listeners, starts the refresh spinner, and runs loadNextPage once. Each later loadNextPage call
 * appends the next slice and hides the button once the source is exhausted.
 */
package com.talnodor.fragment;

import app.ui.PodcastSmallAdapter;
import app.ui2.EmojiClickListener;
import app.ui2.PodcastFullListArgs;
import app.ui2.MultiCallback3;
import app.buffers.ListenerAdapter;
import app.work.DeferredTask;
import app.buffers.ResultHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnodor.api.models.Podcast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Pantalla completa: lista todos los podcasts con paginación manual
public class FragmentPodcastFullList extends androidx.fragment.app.Fragment {
    public PodcastSmallAdapter adapter;
    public Button loadMoreButton;
    public RecyclerView recyclerView;
    public final ResultHandler disposables = new ResultHandler();

    // Controlar cuántos se muestran
    public int currentPage = 0;
    /**
     * The source for paging. It is replaced with an empty list in onViewCreated, and loadNextPage
     * slices it using currentPage.
     */
    public ArrayList<Podcast> allPodcasts = new ArrayList<>();

    @androidx.annotation.Nullable
    @Override
    public final View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater,
                        @androidx.annotation.Nullable ViewGroup container,
                        @androidx.annotation.Nullable Bundle savedInstanceState) {
        disposables.setFlag();
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_podcast_full_list, container, false);
    }

    public SwipeRefreshLayout swipeRefreshLayout;
    @Override
    public final void onViewCreated(@androidx.annotation.NonNull View v,
                        @androidx.annotation.Nullable Bundle savedInstanceState) {
        recyclerView = v.findViewById(com.talnodor.slywebradio.R.id.rvPodcastsFull);
        loadMoreButton = v.findViewById(com.talnodor.slywebradio.R.id.btnLoadMore);
        TextView title = v.findViewById(com.talnodor.slywebradio.R.id.tvFullTitle);
        swipeRefreshLayout = v.findViewById(com.talnodor.slywebradio.R.id.swipeRefresh);

        // Leer "section_id" de los argumentos, -1 si no viene
        Bundle arguments = requireArguments();
        // Setting the class loader before reading lets parcelable values in the bundle unmarshal
        // with the loader of the args class.
        PodcastFullListArgs args = new PodcastFullListArgs();
        arguments.setClassLoader(PodcastFullListArgs.class.getClassLoader());
        HashMap argumentMap = args.arguments;
        if (arguments.containsKey("section_id")) {
            argumentMap.put("section_id", arguments.getInt("section_id"));
        } else {
            argumentMap.put("section_id", -1);
        }
        args.getSectionId();
        title.setText(getString(com.talnodor.slywebradio.R.string.podcasts));

        // Prepara el adaptador con una lista vacía
        adapter = new PodcastSmallAdapter(requireContext(), new ArrayList<>(), new MultiCallback3(this, 1));

        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new ListenerAdapter(this, 3));
        // The spinner is switched on before the first load.
        swipeRefreshLayout.setRefreshing(true);

        // Carga inicial con lista vacía
        allPodcasts = new ArrayList<>();
        // With the empty source, start and end are both 0. Nothing is added, currentPage stays 0,
        // and the button hides because 0 >= 0.
        loadNextPage();

        // post queues the task on the view's message queue, so it runs after this setup pass
        // finishes.
        recyclerView.post(new DeferredTask(this, 2));

        loadMoreButton.setOnClickListener(new EmojiClickListener(this, 5));
    }

    public final void loadNextPage() {
        // Page 2 covers indices 40 up to 59. With 45 items, end becomes 45 and 5 rows are added.
        int start = currentPage * 20;
        int end = Math.min(start + 20, allPodcasts.size());
        if (start < end) {
            // subList is a view backed by allPodcasts. addAll copies its elements into the
            // adapter's list.
            List<Podcast> newItems = allPodcasts.subList(start, end);
            PodcastSmallAdapter podcastAdapter = adapter;
            ArrayList<Podcast> list = podcastAdapter.podcasts;
            if (!newItems.isEmpty()) {
                int oldSize = list.size();
                list.addAll(newItems);
                int count = newItems.size();
                // Only the appended range is notified, so existing rows are not rebound.
                podcastAdapter.notifyItemRangeInserted(oldSize, count);
            }
            // The page only advances when a slice existed, so extra calls at the end leave
            // currentPage unchanged. With 45 items, two pages give 40 < 45 and the button stays
            // visible; a third page gives 60 >= 45 and it hides.
            currentPage++;
        }
        // Oculta el botón si ya no hay más resultados
        loadMoreButton.setVisibility((currentPage * 20 >= allPodcasts.size()) ? View.GONE : View.VISIBLE);
    }
}
