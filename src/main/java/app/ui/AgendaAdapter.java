/*
 * Shows agenda events as compact cards in a RecyclerView list and diffs updates by event id and
 * equality. Each bind fills the title, place, category, time and price chips, hides the empty
 * ones, loads the banner through Glide, and attaches fresh click, share and optional long-click
 * listeners for that event. Stable ids come from the event id, which lets RecyclerView keep view
 * state across list changes.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.slywebradio.R;

import callbacks.ResultHandler;

import java.util.Objects;

public class AgendaAdapter extends androidx.recyclerview.widget.ListAdapter {

    /**
     * Read only at bind time, so it must be set before rows bind or rows already shown get no
     * long-click listener.
     */
    public ResultHandler longClickListener;

    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Contents match when AgendaEvent.equals says so; Objects.equals also treats two nulls
            // as equal.
            return Objects.equals((AgendaEvent) oldItem, (AgendaEvent) newItem);
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            // Identity is the numeric id alone, so an edited event with the same id is animated as
            // a change, not as a remove and insert.
            return ((AgendaEvent) oldItem).getId() == ((AgendaEvent) newItem).getId();
        }
    };

    public interface OnEventClickListener {
        void onEventClick(AgendaEvent event);
    }

    public interface OnEventShareListener {
        void onEventShare(AgendaEvent event);
    }

    public final OnEventClickListener clickListener;
    public final OnEventShareListener shareListener;

    public AgendaAdapter(OnEventClickListener clickListener, OnEventShareListener shareListener) {
        super(DIFF_CALLBACK);
        this.clickListener = clickListener;
        this.shareListener = shareListener;
        // Stable ids must be declared before the adapter is attached to a RecyclerView, which is
        // why this call sits in the constructor.
        setHasStableIds(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_agenda_compact, parent, false);
        return new EventViewHolder(view, clickListener, shareListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EventViewHolder holder = (EventViewHolder) viewHolder;
        AgendaEvent event = (AgendaEvent) getItem(position);
        // A null item skips binding entirely.
        if (event == null) return;

        ImageView banner = holder.banner;
        View itemView = holder.itemView;
        TextView priceView = holder.priceView;
        TextView categoryView = holder.categoryView;
        TextView placeView = holder.placeView;
        Context context = itemView.getContext();

        holder.titleView.setText(event.getTitle() != null ? event.getTitle() : "");
        if (placeView != null) {
            // A place made only of whitespace counts as empty, so the chip is hidden rather than
            // shown blank.
            boolean placeEmpty = event.getPlace() == null || event.getPlace().trim().isEmpty();
            placeView.setText(!placeEmpty ? event.getPlace() : "");
            placeView.setVisibility(!placeEmpty ? View.VISIBLE : View.GONE);
        }
        if (categoryView != null) {
            boolean categoryEmpty = event.getCategory() == null || event.getCategory().trim().isEmpty();
            categoryView.setText(!categoryEmpty ? event.getCategory() : "");
            categoryView.setVisibility(!categoryEmpty ? View.VISIBLE : View.GONE);
        }
        if (holder.timeView != null) {
            holder.timeView.setText(event.getUiDate() != null ? event.getUiDate() : "");
        }
        if (priceView != null) {
            String price = event.getUiPrice() != null ? event.getUiPrice() : "";
            priceView.setText(price);
            // The price chip is hidden only when the price is exactly an em dash; an empty or null
            // price still shows the chip.
            priceView.setVisibility("\u2014".equals(price) ? View.GONE : View.VISIBLE);
        }
        if (banner != null) {
            // With no usable URL, Glide is given null and shows the agenda drawable, which is set
            // as both placeholder and error. thumbnail(0.2f) first shows a copy at a fifth of the
            // size while the full image loads.
            boolean hasImage = event.getImageUrl() != null && !event.getImageUrl().trim().isEmpty();

            ((RequestBuilder) ((RequestBuilder) MultiHandler.applyPlaceholder((RequestBuilder) Glide.with(context)
                            .load(hasImage ? event.getImageUrl() : null).diskCacheStrategy(DiskCacheStrategy.ALL),
                    R.drawable.placeholder_agenda))
                    .error(R.drawable.placeholder_agenda))
                    .thumbnail(0.2f)
                    .into(banner);
        }
        if (holder.shareButton != null) {
            holder.shareButton.setOnClickListener(new MultiActionClickListener(0, holder, event));
        }

        // Listeners are replaced on every bind because holders are reused for other events.
        itemView.setOnClickListener(new ActionClickListener4(0, holder, event));
        if (longClickListener != null) {
            itemView.setOnLongClickListener(new AgendaEventLongClickListener(this, event));
        }
    }

    /**
     * findViewById returns null when the inflated layout lacks an id, which is why the bind code
     * null-checks the optional views.
     */
    public static final class EventViewHolder extends RecyclerView.ViewHolder {
        public final OnEventClickListener clickListener;
        public final OnEventShareListener shareListener;
        public final ImageView banner;
        public final TextView priceView;
        public final TextView titleView;
        public final ImageButton shareButton;
        public final TextView placeView;
        public final TextView timeView;
        public final TextView categoryView;

        public EventViewHolder(View itemView, OnEventClickListener clickListener, OnEventShareListener shareListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.shareListener = shareListener;
            this.banner = (ImageView) itemView.findViewById(R.id.agenda_banner);
            this.priceView = (TextView) itemView.findViewById(R.id.ribbonPrice);
            this.titleView = (TextView) itemView.findViewById(R.id.agenda_title);
            this.shareButton = (ImageButton) itemView.findViewById(R.id.agenda_share);
            this.placeView = (TextView) itemView.findViewById(R.id.chipPlace);
            this.timeView = (TextView) itemView.findViewById(R.id.chipTime);
            this.categoryView = (TextView) itemView.findViewById(R.id.chipCategory);
        }
    }

    @Override
    public final long getItemId(int position) {
        // RecyclerView may ask for ids at positions outside the current list. Those positions and
        // null items get -1, the same value as RecyclerView.NO_ID.
        if (position < 0 || position >= getCurrentList().size()) {
            return -1L;
        }

        AgendaEvent event = (AgendaEvent) this.getItem(position);
        return event == null ? -1L : event.getId();
    }
}
