/*
 * Shows a paged list of cinema releases. onViewCreated binds the views, attaches the retry and
 * back listeners, builds a Pager over a ChatFactory source, and subscribes its RxJava flowable
 * with a consumer that is given the view lifecycle. The adapter's load states go to
 * CinemaStateHandler. onDestroyView disposes the subscription, so each view owns exactly one
 * flowable subscription.
 */
package com.talnodor.fragment;

import app.ui.CinemaReleaseAdapter;
import app.ui.MenuClickHandler;
import app.buffers.ResultHandler;
import app.ui2.ChatFactory;
import app.ui2.CinemaStateHandler;
import app.ui2.EmojiClickListener;
import app.ui2.MultiCallback2;
import app.ui2.ProfileSaveListener;
import com.talnodor.slywebradio.R;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.rxjava3.PagingRx;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.disposables.Disposable;
import androidx.fragment.app.Fragment;

public class CinemaFragment extends Fragment {

    /**
     * setFlag runs in onViewCreated and clearFlag in onDestroyView.
     */
    public final ResultHandler stateTracker = new ResultHandler();

    public RecyclerView cinemaListView;
    public View progressView;
    public View errorView;
    public View emptyView;
    public CinemaReleaseAdapter cinemaAdapter;
    /**
     * Replaced on every onViewCreated and disposed in onDestroyView.
     */
    public Disposable subscription;

    public CinemaFragment() {
        super(R.layout.fragment_cinema);
    }

    @Override
    public final void onDestroyView() {
        stateTracker.clearFlag();

        // Disposing stops the pager from delivering pages to the adapter of a destroyed view.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose(); // Annulation de l'abonnement
        }
        // Only the list reference is cleared here. The progress, error and empty views keep their
        // references until the next onViewCreated.
        cinemaListView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        stateTracker.setFlag();

        cinemaListView = view.findViewById(R.id.rv_cinema);
        progressView = view.findViewById(R.id.progressBarCinema);
        errorView = view.findViewById(R.id.error_layout);
        emptyView = view.findViewById(R.id.empty_layout);

        // Retry and back are both optional; a missing view simply gets no listener.
        if (errorView != null) {
            View btnRetry = errorView.findViewById(R.id.btn_retry);
            if (btnRetry != null) {
                btnRetry.setOnClickListener(new EmojiClickListener(this, 1));
            }
        }

        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new MenuClickHandler(this, 2));
        }

        cinemaListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Page size 10. With the Paging defaults, prefetch distance is also 10 and the first load
        // asks for 3 × 10 = 30 items.
        PagingConfig pagingConfig = new PagingConfig(10);

        ChatFactory source = new ChatFactory();
        // A null initial key lets the source choose where the first load starts.
        Pager pager = new Pager<>(pagingConfig, null, source);

        MultiCallback2 callback = new MultiCallback2(this, 0);
        cinemaAdapter = new CinemaReleaseAdapter(callback);

        cinemaListView.setAdapter(cinemaAdapter);
        cinemaAdapter.addLoadStateListener(new CinemaStateHandler(this));

        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();

        // Collecte et soumission des données
        // The consumer receives the view lifecycle registry, which ties submission to the view and
        // not the fragment.
        ProfileSaveListener consumer = new ProfileSaveListener(this, lifecycle);
        Disposable disposable = PagingRx.getFlowable(pager).subscribe(consumer);
        // The disposable is kept so onDestroyView can end the stream.
        subscription = disposable;
    }
}
