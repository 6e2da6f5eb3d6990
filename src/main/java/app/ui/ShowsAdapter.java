/*
 * Shows programme entries, filtered by day from the allShows1 list through filterByDay. In
 * all-days mode the shows are sorted by a day order, then by time, and each row displays its day.
 * With one day selected, only shows whose day text contains that day are kept, in stored order.
 * Either way the result is deduplicated by name before submitList, and a commit callback is told
 * whether the mode switched.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ResultListener;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.Show;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class ShowsAdapter extends ListAdapter<Show, ShowsAdapter.ShowViewHolder> {

    public final ResultListener listener;

    /**
     * Source list for filtering. This class only reads it, and while it is empty filterByDay
     * submits an empty list.
     */
    public final ArrayList allShows1;

    public String selectedDay1;

    /**
     * Starts as false while selectedDay1 starts as "Tous", so the first call to
     * filterByDay("Tous") reports a mode change.
     */
    public boolean showingAll1;

    /** Jours de la semaine, dans l'ordre. */
    public static final List<String> DAY_NAMES = Arrays.asList(
            "lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi", "dimanche"
    );

    public ShowsAdapter(ResultListener listener) {
        super(new ShowDiffCallback());
        this.listener = listener;
        this.allShows1 = new ArrayList();
        this.selectedDay1 = "Tous";
        this.showingAll1 = false;
        // Stable ids come from the Show ids returned by getItemId.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public void onBindViewHolder(@NonNull ShowsAdapter.ShowViewHolder holder, int position) {
        Show show = getItem(position);
        boolean showingAll = this.showingAll1;
        TextView dayView = holder.day;
        holder.title.setText(show.getTitre());
        String heureNorm = show.getHeure();
        // Drops the seconds, so "20:30:00" becomes "20:30". A value like "9:30" fails the length
        // test and is shown as it is.
        if (heureNorm != null && heureNorm.length() >= 5 && heureNorm.charAt(2) == ':') {
            heureNorm = heureNorm.substring(0, 5);
        }
        holder.time.setText(heureNorm);
        if (dayView != null) {
            // The day label appears only in all-days mode, and only when the show has a non-blank
            // day.
            if (showingAll && show.getJour() != null && !show.getJour().trim().isEmpty()) {
                dayView.setText(show.getJour().trim());
                dayView.setVisibility(0);
            } else {
                dayView.setVisibility(8);
            }
        }
        Glide.with(holder.itemView.getContext())
                .load(show.getImage())
                .placeholder(R.drawable.logoradio)
                .thumbnail(0.2f)
                .into(holder.image);
    }

    @NonNull
    @Override
    public ShowsAdapter.ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int vt) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_show_horizontal, parent, false);
        return new ShowsAdapter.ShowViewHolder(view, this);
    }

    public void filterByDay(String day) {
        // A null or empty day means all days.
        if (day == null || day.isEmpty()) {
            day = "Tous";
        }
        this.selectedDay1 = day;
        // Compares the old mode with the new one before showingAll1 is overwritten.
        boolean modeChanged = this.showingAll1 != this.selectedDay1.equalsIgnoreCase("Tous");
        this.showingAll1 = this.selectedDay1.equalsIgnoreCase("Tous");
        if (this.allShows1.isEmpty()) {
            submitList(new ArrayList<>());
        } else {
            List<Show> baseList = new ArrayList<>();
            if (this.showingAll1) {
                baseList.addAll(this.allShows1);
                baseList.sort(
                        Comparator.comparingInt(new ShowDayOrderFunction())
                        .thenComparing(new ShowTimeFunction())
                );
            } else {
                for (Object item : this.allShows1) {
                    Show show = (Show) item;
                    if (show.getJour() != null
                            && show.getJour().toLowerCase().contains(this.selectedDay1.toLowerCase())) {
                        baseList.add(show);
                    }
                }
            }
            List<Show> uniqueFiltered = Show.dedupeByName(baseList);
            // The runnable runs once the new list has been committed, and it receives modeChanged.
            submitList(uniqueFiltered, new NotifyRunnable(this, modeChanged));
        }
    }

    public static final class ShowViewHolder extends RecyclerView.ViewHolder {
        public final TextView time;
        public final TextView title;
        public final TextView day;
        public final ImageView image;

        public ShowViewHolder(@NonNull View itemView, ShowsAdapter adapter) {
            super(itemView);
            title = itemView.findViewById(R.id.showTitle);
            day = itemView.findViewById(R.id.show_day);
            time = itemView.findViewById(R.id.show_time);
            image = itemView.findViewById(R.id.iv_show_image);
            // The click listener is set once per holder, not on each bind.
            itemView.setOnClickListener(new ItemClickListener(2, this, adapter));
        }
    }
}
