/*
 * Lists agenda weeks. Each row shows a localized date-range title, an optional action view and a
 * horizontal list of that week's events. Each row owns a nested AgendaAdapter built from the data
 * source and image loader passed in. All nested lists share one RecycledViewPool, so event views
 * can be reused across weeks. Clicking a row's action creates an ActionClickListener5 of type 0
 * that carries that week's section.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.events.DelegatingCallback;
import app.ui2.EventHandler;
import sharing.FragmentWrapper;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.WeekSection;
import com.talnodor.slywebradio.R;

import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class WeekSectionAdapter
        extends ListAdapter {
    /**
     * Two sections are the same item when both their start and end dates match.
     */
    public static final DiffUtil.ItemCallback<WeekSection> DIFF_CALLBACK = new DiffUtil.ItemCallback<WeekSection>() {
        @Override
        public final boolean areContentsTheSame(WeekSection oldItem, WeekSection newItem) {
            if (!Objects.equals(oldItem.weekStart, newItem.weekStart) || !Objects.equals(oldItem.weekEnd, newItem.weekEnd)) {
                return false;
            }
            // Contents match only if both event lists are null, or if they have the same size and
            // equal ids and start values at each position. Other event fields are not compared, so
            // a changed event title alone does not rebind the row.
            List<AgendaEvent> oldEvents = oldItem.events;
            List<AgendaEvent> newEvents = newItem.events;
            if (oldEvents == null && newEvents == null) return true;
            if (oldEvents == null || newEvents == null || oldEvents.size() != newEvents.size()) return false;
            for (int i = 0; i < oldEvents.size(); i++) {
                AgendaEvent eo = oldEvents.get(i);
                AgendaEvent en = newEvents.get(i);
                // The id is boxed and compared with equals against the other event's id.
                if (!java.lang.Integer.valueOf(eo.getId()).equals(en.getId()) || !Objects.equals(eo.getStart(), en.getStart())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final boolean areItemsTheSame(WeekSection oldItem, WeekSection newItem) {
            return Objects.equals(oldItem.weekStart, newItem.weekStart)
                    && Objects.equals(oldItem.weekEnd, newItem.weekEnd);
        }
    };

    public final FragmentWrapper dataSource;
    public final RecyclerView.RecycledViewPool recyclerPool;
    public final DelegatingCallback imageLoader;
    public final EventHandler onWeekClick;

    public WeekSectionAdapter(RecyclerView.RecycledViewPool recyclerPool, FragmentWrapper dataSource, DelegatingCallback imageLoader, EventHandler onWeekClick) {
        super(DIFF_CALLBACK);
        this.recyclerPool = recyclerPool;
        this.dataSource = dataSource;
        this.imageLoader = imageLoader;
        this.onWeekClick = onWeekClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_section, parent, false);
        return new WeekSectionViewHolder(v, recyclerPool, dataSource, imageLoader);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekSectionViewHolder vh = (WeekSectionViewHolder) holder;
        WeekSection section = (WeekSection) getItem(position);
        final View v = vh.actionView;

        Context ctx = vh.itemView.getContext();
        // The day-and-short-month pattern uses the device's first configured locale, so month
        // names follow the user's language.
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(
                "d MMM",
                ctx
                        .getResources()
                        .getConfiguration()
                        .getLocales()
                        .get(0)
        );
        String start = section
                .weekStart
                .format(dateFormatter);
        String end = section
                .weekEnd
                .format(dateFormatter);
        String title = ctx.getString(
                R.string.week_section_title,
                start,
                end
        );
        vh.titleView.setText(title);

        final EventHandler cb = this.onWeekClick;
        // Without a click handler the action view is hidden and its listener is removed, so a
        // recycled row never keeps a listener from an earlier bind.
        if (cb != null) {
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new ActionClickListener5(
                    0,
                    cb,
                    section
            ));
        } else {
            v.setOnClickListener(null);
            v.setVisibility(View.GONE);
        }
        final RecyclerView.Adapter<?> ad = vh.weekRecycler.getAdapter();
        // If the nested list has no AgendaAdapter, the events are not submitted.
        if (!(ad instanceof AgendaAdapter)) return;
        AgendaAdapter a = (AgendaAdapter) ad;
        List<AgendaEvent> events = section.events;
        // A null list is replaced by an empty one, so a recycled row drops the previous week's
        // events.
        if (events == null) {
            events = Collections.emptyList();
        }
        a.submitList(events);
    }

    public interface WeekSectionListener {
    }

    public static final class WeekSectionViewHolder
            extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView actionView;
        public final RecyclerView weekRecycler;

        public WeekSectionViewHolder(
                View v,
                RecyclerView.RecycledViewPool pool,
                FragmentWrapper dataSource,
                DelegatingCallback imageLoader
        ) {
            super(v);
            this.titleView = v.findViewById(R.id.weekTitle);
            this.actionView = v.findViewById(R.id.weekAction);
            this.weekRecycler = v.findViewById(R.id.recyclerWeekHorizontal);

            v.getContext();
            // Events scroll horizontally. Prefetching four items lets the first cards be ready
            // when the row is laid out inside the outer list.
            final LinearLayoutManager llm = new LinearLayoutManager(v.getContext(), RecyclerView.HORIZONTAL, false);
            llm.setInitialPrefetchItemCount(4);
            weekRecycler.setLayoutManager(llm);
            weekRecycler.setRecycledViewPool(pool);
            // With nested scrolling disabled, the outer list handles vertical scrolls.
            weekRecycler.setNestedScrollingEnabled(false);
            // LinearSnapHelper.attachToRecyclerView throws IllegalStateException if an
            // OnFlingListener is already set, so the helper is attached only when none is present.
            if (weekRecycler.getOnFlingListener() == null) {
                new androidx.recyclerview.widget.LinearSnapHelper()
                        .attachToRecyclerView(weekRecycler);
            }
            // The nested adapter is created once per holder and reused on every bind.
            weekRecycler.setAdapter(new AgendaAdapter(dataSource, imageLoader));
        }
    }
}
