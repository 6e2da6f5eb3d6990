/*
 * Loads and shows the user's favorite news in a swipe-to-refresh list that also supports swipe to
 * delete. onViewCreated wires the views and adapter, then resolveUserId finds an id and hands it
 * to a callback object that performs the load. Every new list goes through submitItems, which
 * replaces items, switches between the list and the placeholder, tells the parent to stop its
 * shimmer and reports the count to dataObserver.
 */
package com.talnodor.fragment;

import com.google.firebase.auth.FirebaseUser;

import app.buffers.ListenerAdapter;
import app.buffers.ResultHandler;
import app.network.RadioApiService;
import app.ui.NewsAdapter;
import app.ui.ResultMapper;
import app.ui2.CallbackDispatcher3;
import app.ui2.SwipeToDeleteCallback;
import app.ui2.TaskResultCallback;
import app.ui3.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.News;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavoritesNews extends androidx.fragment.app.Fragment {

    public final ResultHandler subscriptions;
    public final ArrayList items;
    public final RadioApiService scope;
    public NewsAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View placeholderView;
    public TextView placeholderText;
    public ListenerAdapter dataObserver;
    /**
     * While true, submitItems drops incoming lists and leaves the screen as it is.
     */
    public boolean updatesPaused;

    public FragmentFavoritesNews() {
        super(com.talnodor.slywebradio.R.layout.fragment_list_favorites);
        this.subscriptions = new ResultHandler();
        this.items = new ArrayList<>();
        this.scope = ResultMapper.getService();
        this.updatesPaused = false;
    }

    /**
     * Inserts item at a position clamped to the list end; for example, position 7 with 3 items
     * inserts at index 3. Nothing changes when the fragment is not added.
     */
    public static void addItem(FragmentFavoritesNews news, News item, int position) {
        List<News> mutableItems = news.items;
        if (news.isAdded()) {
            mutableItems.add(Math.min(position, mutableItems.size()), item);
            // Copie : submitItems vide la liste interne avant de la remplir
            news.submitItems(new ArrayList<>(mutableItems));
        }
    }

    public static void showError(FragmentFavoritesNews news, String message) {
        // Hides the list even when it holds rows, so only the error text is shown. showContent is
        // also called so the parent's shimmer does not stay on screen.
        news.recyclerView.setVisibility(View.GONE);
        news.placeholderView.setVisibility(View.VISIBLE);

        if (news.placeholderText != null) {
            news.placeholderText.setText(message);
        }

        if (news.getParentFragment() instanceof FragmentFavorites) {
            ((FragmentFavorites) news.getParentFragment()).showContent();
        }
    }

    @Override
    public final void onDestroyView() {
        this.subscriptions.clearFlag();

        // placeholderView, placeholderText and adapter keep their old values until the next
        // onViewCreated overwrites them.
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

        this.swipeRefresh.setOnRefreshListener(new CallbackDispatcher3(this, 1));
        this.swipeRefresh.setColorSchemeResources(com.talnodor.slywebradio.R.color.colorPrimary);

        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        BaseActivity hostActivity = (BaseActivity) requireActivity();
        NewsAdapter mAdapter = new NewsAdapter(hostActivity);

        this.adapter = mAdapter;

        this.recyclerView.setAdapter(mAdapter);

        SwipeToDeleteCallback swipeCallback = new SwipeToDeleteCallback(this);

        new ItemTouchHelper(swipeCallback).attachToRecyclerView(this.recyclerView);

        // Views and adapter are wired even when isAdded() is false; only the load is skipped.
        if (!isAdded()) {
            return;
        }

        this.swipeRefresh.setRefreshing(true);

        resolveUserId(new FavoritesNewsCallback(this));
    }

    /**
     * Gets an id in three steps. A positive server id from preferences goes to onSuccess at once,
     * synchronously; for example, 57 gives onSuccess("57"). With none and no signed-in Firebase
     * user, onFailure(true) reports an auth failure. Otherwise getIdToken(true) forces a fresh
     * token, and TaskResultCallback continues asynchronously.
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

        firebaseUser.getIdToken(true).addOnCompleteListener(new TaskResultCallback(this, firebaseUser, listener, 0));
    }

    public final void submitItems(final List<News> listItems) {
        if (updatesPaused) {
            return;
        }

        // Cleared first, so a null or empty list leaves items empty and shows the placeholder.
        items.clear();

        if (listItems != null && !listItems.isEmpty()) {
            items.addAll(listItems);
            adapter.submitList(new ArrayList<>(items));

            recyclerView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            placeholderText.setText(com.talnodor.slywebradio.R.string.aucun_favori);
        }

        // Called in both branches so the parent reveals the pager even when there are no
        // favorites.
        if (getParentFragment() instanceof FragmentFavorites) {
            ((FragmentFavorites) getParentFragment()).showContent();
        }

        if (dataObserver != null) {
            // Reports the new size; this fragment passes -1 as the second value.
            dataObserver.updateFavorites(items.size(), -1);
        }
    }

    public interface Listener {
        void onSuccess(String userId);

        /**
         * Does nothing by default. resolveUserId passes true when no Firebase user is signed in,
         * and the login callbacks pass false.
         */
        default void onFailure(boolean isAuthError) {}
    }
}
