/*
 * Shows tips as rows with a title, content text and an image. The ListAdapter gets its diff
 * callback inline: a row's identity is the tip title, and its contents compare title, content and
 * image. Each bind loads the image with the app logo as placeholder and error drawable.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.Tip;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class TipAdapter extends ListAdapter {
    public TipAdapter() {
        super(new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
                final Tip tip = (Tip)oldItem;
                final Tip tip2 = (Tip)newItem;
                return Objects.equals(tip.getTitle(), tip2.getTitle()) && Objects.equals(tip.getContent(), tip2.getContent()) && Objects.equals(tip.getImage(), tip2.getImage());
            }

            @Override
            public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
                // Tips that share a title count as the same item, so two different tips with one
                // title are diffed as a single row whose contents changed.
                return Objects.equals(((Tip)oldItem).getTitle(), ((Tip)newItem).getTitle());
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TipViewHolder tipViewHolder = (TipViewHolder)holder;
        final Tip tip = (Tip)this.getItem(position);
        // Title and content are set as returned, with no fallback for null.
        tipViewHolder.tipTitleView.setText(tip.getTitle());
        tipViewHolder.tipContentView.setText(tip.getContent());
        // Loads with full disk caching, center crop and a thumbnail at 20% of full size shown
        // first; logoradio shows while loading and when the load fails.
        Glide.with(tipViewHolder.itemView.getContext()).load(tip.getImage()).placeholder(R.drawable.logoradio).error(R.drawable.logoradio).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().thumbnail(0.2f).into(tipViewHolder.tipImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new TipViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tips, viewGroup, false));
    }

    public static final class TipViewHolder extends RecyclerView.ViewHolder {
        public final ImageView tipImage;
        public final TextView tipContentView;
        public final TextView tipTitleView;

        /**
         * Looks up each view once when the row is inflated.
         */
        public TipViewHolder(final View view) {
            super(view);
            this.tipImage = (ImageView) view.findViewById(R.id.imageTip);
            this.tipTitleView = (TextView) view.findViewById(R.id.textTipTitle);
            this.tipContentView = (TextView) view.findViewById(R.id.textTip);
        }
    }
}
