/*
 * Lists horoscope entries, one row per sign, in a RecyclerView backed by ListAdapter. Each row
 * shows the sign name, period and text, loads the sign image with Glide, and sets an accessibility
 * description naming the sign. The diff callback is supplied by the caller. The static
 * DIFF_CALLBACK matches items by sign and compares sign, period, text and image URL.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.HoroscopeItem;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class HoroscopeAdapter extends ListAdapter {

    /**
     * Example: an update where only one sign's text changes keeps that row in place, since the
     * sign is equal, and rebinds it, since the contents differ.
     */
    public static final DiffUtil.ItemCallback DIFF_CALLBACK =
        new DiffUtil.ItemCallback() {
            @Override
            public final boolean areContentsTheSame(Object obj, Object obj2) {
                HoroscopeItem oldItem = (HoroscopeItem) obj;
                HoroscopeItem newItem = (HoroscopeItem) obj2;
                return Objects.equals(oldItem.getSigne(), newItem.getSigne()) 
                    && Objects.equals(oldItem.getPeriode(), newItem.getPeriode())
                    && Objects.equals(oldItem.getTexte(), newItem.getTexte())
                    && Objects.equals(oldItem.getImage_url(), newItem.getImage_url());
            }

            @Override
            public final boolean areItemsTheSame(Object obj, Object obj2) {
                HoroscopeItem oldItem = (HoroscopeItem) obj;
                HoroscopeItem newItem = (HoroscopeItem) obj2;
                return Objects.equals(oldItem.getSigne(), newItem.getSigne());
            }
        };

    public static final class HoroscopeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView signImage;
        public final TextView signNameView;
        public final TextView periodView;
        public final TextView horoscopeView;

        public HoroscopeViewHolder(View itemView) {
            super(itemView);
            signImage = (ImageView) itemView.findViewById(R.id.imageSign);
            signNameView = (TextView) itemView.findViewById(R.id.textSignName);
            periodView = (TextView) itemView.findViewById(R.id.textPeriod);
            horoscopeView = (TextView) itemView.findViewById(R.id.textHoroscope);
        }
    }

    /**
     * Any DiffUtil.ItemCallback can be passed in; this constructor does not force DIFF_CALLBACK.
     */
    public HoroscopeAdapter(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public final long getItemId(int i) {
        // Derives the row id from the sign string's hash, so the sign must be non-null. Two signs
        // with equal hash codes would share an id.
        return ((HoroscopeItem) getItem(i)).getSigne().hashCode();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HoroscopeViewHolder holder = (HoroscopeViewHolder) viewHolder;
        HoroscopeItem item = (HoroscopeItem) getItem(i);
        holder.signNameView.setText(item.getSigne());
        holder.periodView.setText(item.getPeriode());
        holder.horoscopeView.setText(item.getTexte());

        View view = holder.itemView;
        // Images are cached on disk in both source and transformed form (DiskCacheStrategy.ALL).
        // The request passes through MultiHandler.applyPlaceholder with the shimmer drawable, and
        // the same drawable is set as the error image. centerInside scales the image to fit
        // without cropping.
        RequestBuilder request = (RequestBuilder) Glide.with(view)
            .load(item.getImage_url())
            .diskCacheStrategy(DiskCacheStrategy.ALL);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) MultiHandler.applyPlaceholder(request, R.drawable.shimmer_placeholder))
            .error(R.drawable.shimmer_placeholder))
            .centerInside())
            .into(holder.signImage);

        // The content description is formatted from a string resource, with the sign name as its
        // argument.
        view.setContentDescription(view.getContext().getString(R.string.content_desc_horoscope, item.getSigne()));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horoscope, parent, false);
        return new HoroscopeViewHolder(itemView);
    }
}
