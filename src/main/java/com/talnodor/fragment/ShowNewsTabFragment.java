/*
 * Shows one tab of news with three states: a shimmer placeholder while a request runs, the news
 * list, and an empty-state panel with an icon and two texts. onCreateView inflates the layout.
 * onViewCreated binds the views, installs NewsAdapter2, turns loading on and starts the getNews
 * request. That request is subscribed on the io scheduler and delivered through MainThreadExecutor
 * to a ConsumerSingleObserver built from ComponentFactory and ActionCallback. The observer is kept
 * in newsSubscription so that onDestroyView can dispose of it. showEmptyState and setLoading are
 * the public methods that switch which of the three views is visible.
 */
package com.talnodor.fragment;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buffers.ResultHandler;
import app.callbacks.ComponentFactory;
import app.core2.MainThreadExecutor;
import app.network.ApiClient;
import app.ui.NewsAdapter2;
import app.ui2.ActionCallback;
import app.ui2.MultiTargetCallback;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;





public class ShowNewsTabFragment extends Fragment {

    /**
     * Assigned in onViewCreated, so setLoading and showEmptyState throw NullPointerException if
     * called before the view exists.
     */
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerNews;
    public NewsAdapter2 newsAdapter;

    // --- Vues d'état (Empty State) ---
    public View emptyLayout;
    public ImageView emptyImage;
    public TextView emptyTitle;
    public TextView emptyMessage;

    /**
     * Read from the "arg_show_name" argument; it stays the empty string when there are no
     * arguments or the key is missing.
     */
    public String  showName = "";
    /**
     * Stays null until onViewCreated subscribes, hence the null check in onDestroyView.
     */
    public ConsumerSingleObserver newsSubscription;
    /**
     * Set when the view is inflated and cleared in onDestroyView, so its state brackets the
     * lifetime of the fragment's view.
     */
    public final ResultHandler viewLifecycle = new ResultHandler();

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewLifecycle.setFlag();
        return inflater.inflate(R.layout.tab_recyclerview, container, false);
    }

    @Override
    public final void onDestroyView() {
        viewLifecycle.clearFlag();
        // Disposing keeps a late result from reaching views that no longer exist; the null check
        // covers a view destroyed before any request was started.
        if (newsSubscription != null) {
            newsSubscription.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Bundle args = getArguments();
        showName = args != null ? args.getString("arg_show_name", "") : "";

        // Initialiser les vues
        recyclerView = view.findViewById(R.id.recyclerView);
        shimmerNews = view.findViewById(R.id.shimmer_news);
        emptyLayout = view.findViewById(R.id.layout_empty);
        emptyImage = view.findViewById(R.id.image_empty_state);
        emptyTitle = view.findViewById(R.id.text_empty_title);
        emptyMessage = view.findViewById(R.id.text_empty_msg);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        newsAdapter = new NewsAdapter2(new MultiTargetCallback(view, 5));
        recyclerView.setAdapter(newsAdapter);

        // Activer le chargement au début
        setLoading(true);

        // Charger les actualités en arrière-plan, résultat traité sur le thread principal
        Single newsRequest = ApiClient.getService()
                .getNewsByOrigin("getNews", "20", "YOUR_API_KEY", "news")
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        // The observer updates views, so results are moved back onto the main thread; only the
        // network call itself runs on the io scheduler.
        Single observable = newsRequest.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new ComponentFactory(this, 5),
                new ActionCallback(this, 7)
        );
        observable.subscribe(observer);
        // Stored after subscribing, and disposed of in onDestroyView.
        newsSubscription = observer;
    }

    /**
     * Afficher l'état vide avec message personnalisé
     */
    public final void showEmptyState(@DrawableRes int iconRes, @NonNull String title, @NonNull String message) {
        // Afficher le layout vide
        emptyLayout.setVisibility(View.VISIBLE);
        // The list is hidden so the panel takes its place; emptyImage, emptyTitle and emptyMessage
        // are null-checked, but emptyLayout and recyclerView must exist.
        recyclerView.setVisibility(View.GONE);

        // Configurer l'image
        if (emptyImage != null) {
            emptyImage.setImageResource(iconRes);
        }

        // Configurer les textes
        if (emptyTitle != null) {
            emptyTitle.setText(title);
        }
        if (emptyMessage != null) {
            emptyMessage.setText(message);
        }
    }

    /**
     * Gérer l'état de chargement (Shimmer)
     */
    public final void setLoading(boolean isLoading) {
        // true shows a running shimmer and hides both the list and the empty panel. false stops
        // the shimmer and shows the list but leaves emptyLayout as it is, so a showEmptyState call
        // after setLoading(false) stays on screen.
        if (isLoading) {
            // Afficher le shimmer, cacher les autres
            shimmerNews.setVisibility(View.VISIBLE);
            shimmerNews.startShimmer();
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // Cacher le shimmer, afficher le bon contenu
            shimmerNews.stopShimmer();
            shimmerNews.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


}
