/*
 * Shows the day's journal articles. When the view is created it binds the back and retry buttons,
 * writes a French date subtitle and starts loadJournal. loadJournal switches to the shimmer
 * loading state, requests the articles for today's date on the I/O scheduler and passes the result
 * to two handler objects built with this fragment. The subscription is kept in journalCall and the
 * flag in viewGuard, so onDestroyView can clear the flag and dispose the subscription once the
 * view is gone.
 */
package com.talnodor.fragment;

import app.ui.listeners.ActionClickListener;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talnodor.slywebradio.R;

import app.core2.MainThreadExecutor;
import app.buffers.ResultHandler;
import app.network.ApiClient;
import app.ui2.ActionHandler2;
import app.ui2.ClickDispatcher2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JournalFragment extends Fragment {

    /**
     * Flag object set when the view is inflated and cleared in onDestroyView.
     */
    public final ResultHandler viewGuard = new ResultHandler();
    public ShimmerFrameLayout shimmerLayout;
    public RecyclerView journalList;
    public View errorLayout, emptyLayout;
    /**
     * Observer of the current request; it stays null until the first loadJournal call, which is
     * why onDestroyView null-checks it.
     */
    public ConsumerSingleObserver journalCall;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewGuard.setFlag();
        return inflater.inflate(R.layout.fragment_journal, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Clearing the flag and disposing the pending request happen before super.onDestroyView,
        // so the success or error handler is not called for views that are being torn down.
        viewGuard.clearFlag();
        if (journalCall != null)
            journalCall.dispose();
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        journalList   = view.findViewById(R.id.rv_journal);
        shimmerLayout = view.findViewById(R.id.shimmer_journal);
        errorLayout   = view.findViewById(R.id.error_layout);
        TextView tvSubtitle = view.findViewById(R.id.tv_journal_subtitle);
        emptyLayout   = view.findViewById(R.id.empty_layout);

        // Bouton retour
        ImageButton btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null)
            btnBack.setOnClickListener(new ClickDispatcher2(this, 6));

        // Bouton réessayer
        if (errorLayout != null) {
            // The retry button is looked up without a null check, so any layout that has
            // error_layout must also contain btn_retry.
            View btnRetry = errorLayout.findViewById(R.id.btn_retry);
            btnRetry.setOnClickListener(new ActionClickListener(this, 7));
        }

        // RecyclerView
        journalList.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Sous-titre date du jour
        String today = new SimpleDateFormat("EEEE d MMMM", Locale.FRENCH)
                .format(new Date());
        // The pattern gives the French weekday name, the day number and the month name, appended
        // straight after the edition_du string with no separator added here.
        tvSubtitle.setText(getString(R.string.edition_du) + today);

        loadJournal();
    }

    public final void loadJournal() {
        setLoading(true);
        if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);

        // Locale.ROOT keeps the request date's digits and format the same in every device
        // language: a four-digit year, then zero-padded month and day joined by hyphens.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
                .format(new Date());

        Single journalSingle = ApiClient.getService()
                .getJournalArticles("getJournal", "YOUR_API_KEY", date)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        // Résultat livré sur le thread principal
        // The request runs on the background scheduler, and its result is delivered on the main
        // thread, where both handlers touch views.
        Single source = journalSingle.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));
        // ConsumerSingleObserver takes the success consumer first and the error consumer second,
        // and each receives this fragment and an integer tag.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new ActionHandler2(this, 2),
                new callbacks.ResultHandler(this, 4));
        source.subscribe(observer);
        // Stored after subscribing so a later onDestroyView can dispose this request; each new
        // loadJournal call replaces the reference.
        journalCall = observer;
    }

    /**
     * Only the true branch hides the list, error and empty views; the false branch just stops and
     * hides the shimmer and leaves showing content to the caller. shimmerLayout, journalList and
     * errorLayout must be non-null here.
     */
    public final void setLoading(boolean on) {
        if (on) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            journalList.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
        } else {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }
    }
}
