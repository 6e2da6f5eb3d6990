/*
 * Shows the user's favorite podcasts in a swipe-to-refresh list with swipe to delete, first from a
 * JSON cache in SharedPreferences and then from a network load. onViewCreated builds the adapter
 * and renders any cached list at once. If the fragment is added, it then resolves a user id and
 * passes it to FavoritesPodcastsCallback. refreshPlaceholder keeps list and placeholder visibility
 * in line with items, and countListener receives the count after an insert. The ResultHandler flag
 * is set in onViewCreated and cleared in onDestroyView.
 */
package com.talnodor.fragment;

import app.ui2.ListenerAdapter;
import com.google.firebase.auth.FirebaseUser;

import app.buffers.ResultHandler;
import app.network.RadioApiService;
import app.ui.FavoritePodcastAdapter;
import app.ui.ResultMapper;
import app.ui2.FavoritesCompleteListener;
import app.ui2.FavoritesSwipeCallback;
import app.ui2.ResultListener;
import app.core2.PodcastListType;
import app.config.CallbackAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.Podcast;
import com.talnodor.utils.UserPreferencesStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavoritesPodcasts extends androidx.fragment.app.Fragment {

    public final ResultHandler subscriptions;
    public final RadioApiService scope;
    public final ArrayList items;
    public boolean updatesPaused;
    public FavoritePodcastAdapter adapter;
    public View placeholderView;
    public TextView placeholderText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Receives the favorite count after addItem; when null, nothing is reported.
     */
    public CallbackAdapter countListener;

    public FragmentFavoritesPodcasts() {
        super(com.talnodor.slywebradio.R.layout.fragment_list_favorites);
        this.subscriptions = new ResultHandler();
        this.scope = ResultMapper.getService();
        this.items = new ArrayList<>();
        this.updatesPaused = false;
    }

    /**
     * Resubmits the adapter list. The placeholder and count are updated directly after the row
     * insert.
     */
    public static void addItem(FragmentFavoritesPodcasts podcasts, Podcast item, int position) {
        List<Podcast> mutableItems = podcasts.items;
        if (podcasts.isAdded()) {
            // The position is clamped to the end: position 10 with 4 items inserts at index 4.
            // Unlike the news list, items is changed directly and a copy goes to the adapter.
            mutableItems.add(Math.min(position, mutableItems.size()), item);
            podcasts.adapter.submitList(new ArrayList<>(mutableItems));

            podcasts.refreshPlaceholder();

            if (podcasts.countListener != null) {
                // The count goes in the second argument, with -1 in the first.
                podcasts.countListener.onSelectionChanged(-1, mutableItems.size());
            }
        }
    }

    public static void showError(FragmentFavoritesPodcasts podcasts, String message) {
        // Visibility follows items, so when rows are already shown the placeholder stays hidden
        // and only its text changes; the parent still gets showContent.
        podcasts.refreshPlaceholder();

        if (podcasts.placeholderText != null) {
            podcasts.placeholderText.setText(message);
        }

        if (podcasts.getParentFragment() instanceof FragmentFavorites) {
            ((FragmentFavorites) podcasts.getParentFragment()).showContent();
        }
    }

    @Override
    public final void onDestroyView() {
        this.subscriptions.clearFlag();

        this.recyclerView = null;
        this.swipeRefresh = null;

        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.subscriptions.setFlag();

        this.recyclerView = view.findViewById(com.talnodor.slywebradio.R.id.recycler_view);
        this.placeholderView = view.findViewById(com.talnodor.slywebradio.R.id.layout_placeholder_internal);
        this.placeholderText = view.findViewById(com.talnodor.slywebradio.R.id.placeholder_text);
        this.swipeRefresh = view.findViewById(com.talnodor.slywebradio.R.id.swipe_refresh);

        this.swipeRefresh.setOnRefreshListener(new ListenerAdapter(this, 1));
        this.swipeRefresh.setColorSchemeResources(com.talnodor.slywebradio.R.color.colorPrimary);

        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        this.adapter = new FavoritePodcastAdapter(new ResultListener(this, 1));

        this.recyclerView.setAdapter(this.adapter);

        FavoritesSwipeCallback itemDecoration = new FavoritesSwipeCallback(this);
        new ItemTouchHelper(itemDecoration).attachToRecyclerView(this.recyclerView);

        // Reads the cache from the UserPreferences file under cache_fav_podcasts_list; mode 0 is
        // MODE_PRIVATE.
        SharedPreferences prefs = requireContext().getApplicationContext().getSharedPreferences("UserPreferences", 0);
        String cachedJson = prefs.getString("cache_fav_podcasts_list", null);

        List<Podcast> cachedItems;

        if (cachedJson == null) {
            cachedItems = new ArrayList<>();
        } else {
            // PodcastListType is a TypeToken whose getType() tells Gson the list type to build.
            TypeToken typeToken = new PodcastListType();
            cachedItems = (List) new Gson().fromJson(cachedJson, typeToken.getType());
        }

        // Gson can return null, so a null or empty result skips the cache and leaves items
        // untouched.
        if (cachedItems != null && !cachedItems.isEmpty()) {
            this.items.clear();
            this.items.addAll(cachedItems);
            this.adapter.submitList(new ArrayList<>(this.items));
            this.refreshPlaceholder();
        }

        // The cache is shown even when isAdded() is false; only the network load is skipped.
        if (!isAdded()) {
            return;
        }

        // The refresh spinner covers the network load, and the cached rows stay visible beneath
        // it.
        this.swipeRefresh.setRefreshing(true);

        this.resolveUserId(new FavoritesPodcastsCallback(this));
    }

    /**
     * Same lookup order as the news list. A stored positive server id goes straight to onSuccess,
     * a missing Firebase user gives onFailure(true), and otherwise a forced token refresh
     * continues in FavoritesCompleteListener.
     */
    public final void resolveUserId(final Listener listener) {
        final Context context = requireContext();

        final int serverId = UserPreferencesStore.getServerUserId(context);

        if (serverId > 0) {
            listener.onSuccess(String.valueOf(serverId));
            return;
        }

        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser == null) {
            listener.onFailure(true);
            return;
        }

        firebaseUser.getIdToken(true).addOnCompleteListener(new FavoritesCompleteListener(this, firebaseUser, listener));
    }

    /**
     * Requires recyclerView and placeholderView to be set. For example, 0 rows gives the list GONE
     * and the placeholder VISIBLE.
     */
    public final void refreshPlaceholder() {
        boolean isEmpty = this.items.isEmpty();
        this.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        this.placeholderView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    public interface Listener {
        void onSuccess(String userId);

        /**
         * Does nothing by default; true marks a missing Firebase user.
         */
        default void onFailure(boolean isAuthError) {}
    }
}
