/*
 * Pages EphemerideEvent items into a RecyclerView through the Paging library, comparing loaded
 * pages with DIFF_CALLBACK. Each row shows the event's year and content text. When tapped, a row
 * runs a MenuClickHandler built from the navigator given to the constructor and that row's event.
 * Rows are inflated from item_ephemeride, and their three TextViews are looked up once in the view
 * holder.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.MixedCallbacks;

import com.talnodor.api.models.EphemerideEvent;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class EphemerideAdapter extends androidx.paging.PagingDataAdapter {

    /**
     * Year alone is the item identity, and year plus content is the contents check. Two events
     * with the same year are therefore treated as one item by the diff, and a changed content
     * under the same year produces a rebind.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK =
        new DiffUtil.ItemCallback() {
            @Override
            public final boolean areContentsTheSame(Object obj, Object obj2) {
                EphemerideEvent oldItem = (EphemerideEvent) obj;
                EphemerideEvent newItem = (EphemerideEvent) obj2;
                return Objects.equals(oldItem.getYear(), newItem.getYear()) && Objects.equals(oldItem.getContent(), newItem.getContent());
            }

            @Override
            public final boolean areItemsTheSame(Object obj, Object obj2) {
                EphemerideEvent oldItem = (EphemerideEvent) obj;
                EphemerideEvent newItem = (EphemerideEvent) obj2;
                return Objects.equals(oldItem.getYear(), newItem.getYear());
            }
        };

    public final MixedCallbacks navigator;

    public static final class EphemerideViewHolder extends RecyclerView.ViewHolder {
        public final TextView descriptionView;

        public final TextView dateView;

        public final TextView titleView;

        public EphemerideViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ephemeridTitle);
            descriptionView = (TextView) itemView.findViewById(R.id.ephemeridDescription);
            dateView = (TextView) itemView.findViewById(R.id.ephemeridDate);
        }
    }

    public interface EphemerideCallback {}

    public EphemerideAdapter(MixedCallbacks navigator) {
        super(DIFF_CALLBACK);
        this.navigator = navigator;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        EphemerideViewHolder holder = (EphemerideViewHolder) viewHolder;
        EphemerideEvent event = (EphemerideEvent) getItem(i);
        // PagingDataAdapter returns null for positions whose page has not loaded yet when
        // placeholders are enabled. Such rows get no text update and no click handler here.
        if (event != null) {
            // A null year or content is shown as an empty string. The year fills both the title
            // view and the date view.
            holder.titleView.setText(event.getYear() != null ? event.getYear() : "");
            holder.descriptionView.setText(event.getContent() != null ? event.getContent() : "");
            holder.dateView.setText(event.getYear() != null ? event.getYear() : "");
            // The handler is rebuilt on each bind, so a recycled row always targets the event it
            // currently shows.
            holder.itemView.setOnClickListener(new MenuClickHandler(navigator, event));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ephemeride, viewGroup, false);
        return new EphemerideViewHolder(itemView);
    }
}
