/*
 * Shows a non-paged list of daily forecasts. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK; each bind writes the day label, a min/max temperature string and loads the
 * weather icon through Glide.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.ForecastDay;
import com.talnodor.slywebradio.R;

import java.util.Objects;

/**
 * Adaptateur pour la liste des prévisions.
 */
public final class ForecastAdapter
        extends androidx.recyclerview.widget.ListAdapter<ForecastDay, ForecastAdapter.ForecastViewHolder> {

    /**
     * Days match by their label; content matches on min, max and icon. For "Lundi", a max moving
     * from 20 to 22 rebinds only that row.
     */
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback<ForecastDay> DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback<ForecastDay>() {
        @Override
        public boolean areContentsTheSame(@NonNull ForecastDay oldItem, @NonNull ForecastDay newItem) {
            return oldItem.getTempMin() == newItem.getTempMin() &&
                    oldItem.getTempMax() == newItem.getTempMax() &&
                    Objects.equals(oldItem.getIcon(), newItem.getIcon());
        }

        @Override
        public boolean areItemsTheSame(@NonNull ForecastDay oldItem, @NonNull ForecastDay newItem) {
            return Objects.equals(oldItem.getDay(), newItem.getDay());
        }
    };

    public ForecastAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public ForecastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forecast, parent, false);
        return new ForecastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastViewHolder holder, int position) {
        final ForecastDay forecast = getItem(position);
        // A null entry in the submitted list leaves the row untouched.
        if (forecast == null)
            return;

        // The row's context serves both string formatting and Glide. The icon uses ic_sun as
        // placeholder and error image, with a 20% thumbnail first.
        final View itemView = holder.itemView;

        // Mise à jour des textes (null-safe)
        holder.dayView.setText(forecast.getDay() != null ? forecast.getDay() : "");
        // temp_range gets min first, then max; its placeholders decide how both are shown.
        holder.tempView.setText(itemView.getContext().getString(
                R.string.temp_range,
                forecast.getTempMin(),
                forecast.getTempMax()));

        // Chargement de l'icône
        MultiHandler.applyPlaceholder(Glide.with(itemView.getContext())
                .load(forecast.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL), R.drawable.ic_sun)
                .error(R.drawable.ic_sun)
                .thumbnail(0.2f)
                .into(holder.iconView);

    }

    //----------VIEWHOLDER -------------
    public static final class ForecastViewHolder extends RecyclerView.ViewHolder {
        public final TextView dayView;
        public final TextView tempView;
        public final ImageView iconView;

        /**
         * Subviews are resolved once per holder.
         */
        public ForecastViewHolder(@NonNull View v) {
            super(v);
            dayView = v.findViewById(R.id.tv_day);
            tempView = v.findViewById(R.id.tv_temp);
            iconView = v.findViewById(R.id.img_icon);
        }
    }
}
