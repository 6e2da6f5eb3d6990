package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.k_2;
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
     * a compares min, max and icon; b compares the day text only, so one day's changed
     * temperatures are checked against the same entry.
     */
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback<ForecastDay> DIFF_CALLBACK = new androidx.recyclerview.widget.DiffUtil.ItemCallback<ForecastDay>() {
        @Override
        public boolean a(@NonNull ForecastDay oldItem, @NonNull ForecastDay newItem) {
            return oldItem.getTempMin() == newItem.getTempMin() &&
                    oldItem.getTempMax() == newItem.getTempMax() &&
                    Objects.equals(oldItem.getIcon(), newItem.getIcon());
        }

        @Override
        public boolean b(@NonNull ForecastDay oldItem, @NonNull ForecastDay newItem) {
            return Objects.equals(oldItem.getDay(), newItem.getDay());
        }
    };

    /**
     * No list is given here; items arrive through submitList.
     */
    public ForecastAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public ForecastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = k_2.a(parent, R.layout.item_forecast, parent, false);
        return new ForecastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastViewHolder holder, int position) {
        final ForecastDay forecast = getItem(position);
        if (forecast == null)
            return;

        final View itemView = holder.itemView;

        // Mise à jour des textes (null-safe)
        holder.dayView.setText(forecast.getDay() != null ? forecast.getDay() : "");
        // Minimum is passed before maximum, so the first placeholder of temp_range receives the
        // minimum.
        holder.tempView.setText(itemView.getContext().getString(
                R.string.temp_range,
                forecast.getTempMin(),
                forecast.getTempMax()));

        // Chargement de l'icône
        GlideRequestHelper.applyPlaceholder(Glide.with(itemView.getContext())
                .load(forecast.getIcon())
                .k(p6.l_2.a), R.drawable.ic_sun)
                .m(R.drawable.ic_sun)
                .i0(0.2f)
                .into(holder.iconView);

    }

    //----------VIEWHOLDER -------------
    public static final class ForecastViewHolder extends RecyclerView.ViewHolder {
        public final TextView dayView;
        public final TextView tempView;
        public final ImageView iconView;

        public ForecastViewHolder(@NonNull View v) {
            super(v);
            dayView = v.findViewById(R.id.tv_day);
            tempView = v.findViewById(R.id.tv_temp);
            iconView = v.findViewById(R.id.img_icon);
        }
    }
}
