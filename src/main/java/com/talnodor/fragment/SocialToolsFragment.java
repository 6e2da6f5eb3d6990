/*
 * Shows a fixed vertical list of seven tool keys through ToolsAdapter, with a DelegatingCallback
 * bound to this fragment passed in for the adapter to call. actionIdsByKey maps each key to a
 * global navigation action id. A key in the list therefore needs a matching entry in the map, or a
 * lookup of that key returns null.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.DelegatingCallback;
import app.ui.ToolsAdapter;

import androidx.fragment.app.Fragment;

import com.talnodor.slywebradio.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SocialToolsFragment extends Fragment {

    public RecyclerView carouselRecycler;
    /**
     * Immutable; Map.ofEntries throws IllegalArgumentException on duplicate keys, which would fail
     * when the class is initialized.
     */
    public static final Map<String, Integer> actionIdsByKey = Map.ofEntries(
            Map.entry("horoscope",  R.id.action_global_horoFragment),
            Map.entry("ephemeride", R.id.action_global_ephemerideFragment),
            Map.entry("journal",    R.id.action_global_journalFragment),
            Map.entry("meteo",      R.id.action_global_meteoFragment),
            Map.entry("scroll",     R.id.action_global_scrollFragment),
            Map.entry("progtv",     R.id.action_global_progTVFragment),
            Map.entry("cinema",     R.id.action_global_cinemaFragment)
    );

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_tools, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        carouselRecycler = view.findViewById(R.id.rv_carousel);
        carouselRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        
        // Désactiver le défilement imbriqué
        carouselRecycler.setNestedScrollingEnabled(false);

        // Liste des outils
        List<String> tools = Arrays.asList(
                "horoscope", "ephemeride", "journal", "meteo", "scroll", "progtv", "cinema"
        );

        // The order of the keys in tools is the order they are displayed; Arrays.asList gives a
        // fixed-size list.
        ToolsAdapter adapter = new ToolsAdapter(
                requireContext(),
                tools,
                new DelegatingCallback(this, 4)
        );
        carouselRecycler.setAdapter(adapter);
    }


}
