/*
 * Shows two paged lists: a horizontal one fed by a Pager over ProviderFactory and a vertical one
 * fed by a Pager over ObjectSupplier(0), both with a page size of 10. onViewCreated looks up the
 * views and writes a capitalised date header. It then gives each adapter a load-state callback
 * that holds that list's progress and empty views, and subscribes each pager's Flowable with a
 * PlaybackSurfaceCallback holding the adapter and the view lifecycle. Both subscriptions go into
 * one CompositeDisposable, which onDestroyView clears before dropping the view references. The
 * static updateStateViews switches a list, its progress view and its empty view based on a
 * LoadState.
 */
package com.talnodor.fragment;

import app.ui.EphemerideAdapter;
import app.ui.CelebrityAdapter;
import app.ui2.BirthdayEmptyStateCallback;
import app.ui2.EphemerideEventsCallback;
import app.ui2.MixedCallbacks;
import app.ui2.ProviderFactory;
import app.ui2.NavigationClickListener;
import app.ui2.ObjectSupplier;
import app.ui2.PlaybackSurfaceCallback;
import app.ui2.StreamSelectListener;
import app.buffers.ResultHandler;
import androidx.paging.LoadState;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.rxjava3.PagingRx;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slywebradio.R;

import java.util.Date;
import java.util.Locale;

public class EphemerideFragment extends Fragment {
    public RecyclerView birthdaysList;
    public RecyclerView eventsList;
    public TextView dateHeader;
    /**
     * Set at the start of onViewCreated and cleared at the start of onDestroyView, so the flag is
     * set only while a view exists.
     */
    public final ResultHandler subscriptions = new ResultHandler();
    /**
     * Holds both pager subscriptions; clear() disposes them but keeps the container usable, so a
     * later onViewCreated can add new ones.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public EphemerideFragment() {
        // Giving the layout id to the Fragment constructor lets the default onCreateView inflate
        // it, so no override is needed.
        super(R.layout.fragment_ephemeride);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.subscriptions.setFlag();

        this.birthdaysList = (RecyclerView) view.findViewById(R.id.rv_birthdays);
        this.eventsList = (RecyclerView) view.findViewById(R.id.rv_events);
        this.dateHeader = (TextView) view.findViewById(R.id.tv_header_date);

        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new NavigationClickListener(this, 0));
        }

        // Header Date Formatting
        if (dateHeader != null) {
            // The pattern comes from a string resource and is applied to the current time.
            String dateText = DateFormat.format(getString(R.string.date_format_ephemeride), new Date()).toString();
            // The empty check keeps substring(0, 1) from throwing; with an empty result the header
            // keeps its layout text.
            if (!dateText.isEmpty()) {
                // Only the first character changes, using French case rules: "mardi 5 mai" becomes
                // "Mardi 5 mai".
                dateText = dateText.substring(0, 1).toUpperCase(Locale.FRANCE) + dateText.substring(1);
                dateHeader.setText(dateText);
            }
        }

        // The collectors below get the view's lifecycle, not the fragment's.
        Lifecycle scope = getViewLifecycleOwner().getLifecycle();

        // Any of these may be null if the layout lacks them; they are handed to the load-state
        // callbacks below.
        View birthdaysLoading = requireView().findViewById(R.id.progress_birthdays);
        View birthdaysEmpty = requireView().findViewById(R.id.empty_birthdays);

        View eventsLoading = requireView().findViewById(R.id.progress_events);
        View eventsEmpty = requireView().findViewById(R.id.empty_events);

        // Birthdays (horizontal list)
        Object birthdayAdapter = this;
        // The adapter receives the fragment itself as its argument.
        CelebrityAdapter celebrityAdapter = new CelebrityAdapter(birthdayAdapter);

        birthdaysList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        birthdaysList.setAdapter(celebrityAdapter);

        celebrityAdapter.addLoadStateListener(new BirthdayEmptyStateCallback(this, celebrityAdapter, birthdaysLoading, birthdaysEmpty));

        // PagingConfig(10) sets a page size of 10; the null initial key lets the source pick its
        // first page.
        Pager pagerBirthdays = new Pager<>(
                new PagingConfig(10), null,
                new ProviderFactory()
        );

        CompositeDisposable disposableBag = this.disposables;
        // The Flowable emits a PagingData for each generation of the source; the subscriber gets
        // the adapter and the view lifecycle, not the fragment's.
        Disposable scrollingDisposable = PagingRx.getFlowable(pagerBirthdays).subscribe(new PlaybackSurfaceCallback(celebrityAdapter, scope));
        // Kept so onDestroyView can cancel it; without this the subscription would outlive the
        // view.
        disposableBag.add(scrollingDisposable);


        // Events (vertical list)
        MixedCallbacks eventAdapter = new MixedCallbacks();
        EphemerideAdapter ephemerideAdapter = new EphemerideAdapter(eventAdapter);

        eventsList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        eventsList.setAdapter(ephemerideAdapter);

        ephemerideAdapter.addLoadStateListener(new EphemerideEventsCallback(this, ephemerideAdapter, eventsLoading, eventsEmpty));

        Pager pagerEvents = new Pager<>(
                new PagingConfig(10), null,
                new ObjectSupplier(0)
        );

        // Same wiring as the birthdays list, stored in the same bag so one clear() stops both.
        Disposable scrollingDisposable2 = PagingRx.getFlowable(pagerEvents).subscribe(new PlaybackSurfaceCallback(ephemerideAdapter, scope));
        disposables.add(scrollingDisposable2);
    }

    @Override
    public final void onDestroyView() {
        this.subscriptions.clearFlag();
        // Disposing here stops page emissions before the RecyclerViews are released below.
        disposables.clear();

        // The fragment instance can outlive its view, so these references are dropped to avoid
        // holding a destroyed view tree.
        birthdaysList = null;
        eventsList = null;
        dateHeader = null;

        // Marks the lifecycle call as handled, which is the flag the fragment framework checks
        // after onDestroyView.
        super.onDestroyView();
    }

    // --- UTILITAIRE POUR LA GESTION UI ---
    public static void updateStateViews(LoadState state, boolean isEmpty, RecyclerView recyclerView, View loadingView, View emptyView, int emptyIcon, int emptyTitle, int emptyMessage) {
        // The progress view is shown only for Loading; NotLoading and Error both hide it.
        if (loadingView != null) {
            loadingView.setVisibility(state instanceof LoadState.Loading ? View.VISIBLE : View.GONE);
        }

        if (state instanceof LoadState.Loading) {
            // recyclerView must be non-null in every branch; the progress and empty views may be
            // null.
            recyclerView.setVisibility(View.GONE);
            if (emptyView != null) emptyView.setVisibility(View.GONE);
        } else if (isEmpty) {
            // A non-loading state with no items, including Error, lands here and shows the empty
            // state.
            recyclerView.setVisibility(View.GONE);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);

                ImageView icon = emptyView.findViewById(R.id.empty_state_icon);
                if (icon != null) {
                    // emptyIcon, emptyTitle and emptyMessage are resource ids; the icon is dimmed
                    // to 40% opacity.
                    icon.setImageResource(emptyIcon);
                    icon.setAlpha(0.4f);
                }

                TextView title = emptyView.findViewById(R.id.empty_state_title);
                if (title != null) {
                    title.setText(emptyTitle);
                }

                TextView message = emptyView.findViewById(R.id.empty_state_msg);
                if (message != null) {
                    message.setText(emptyMessage);
                }
            }
        } else {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            // Otherwise, when there are items, the list is shown and the empty view is hidden.
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
