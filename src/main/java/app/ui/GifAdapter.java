/*
 * Shows GIF thumbnails in a diffed list and reports taps through an optional GifClickListener.
 * Each bind loads the thumbnail URL with Glide and attaches a MultiClickListener2 that holds the
 * gif and the listener read at that moment. Two GIFs are the same item when their ids match, and
 * the same content when their thumbnail URLs match.
 */
package app.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.GiphyGif;
import com.talnodor.slywebradio.R;

import java.util.Objects;

public final class GifAdapter extends ListAdapter<GiphyGif, GifAdapter.GifViewHolder> {

    public static final GifDiffCallback GIF_DIFF = new GifDiffCallback();
    /**
     * Read again on every bind, so a listener assigned after rows are bound only reaches rows
     * bound later.
     */
    public GifClickListener gifClickListener;

    public GifAdapter() {
        super(GIF_DIFF);
    }

    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_giphy_gif, parent, false);
        return new GifViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GifViewHolder holder, int position) {
        GiphyGif gif = getItem(position);
        if (gif == null) return;

        GifClickListener listener = gifClickListener;
        ImageView iv = holder.image;

        Glide.with(iv.getContext())
            .load(gif.getThumbnailUrl())
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(android.R.color.darker_gray)
            .thumbnail(0.2f)
            .into(iv);

        holder.itemView.setOnClickListener(new MultiClickListener2(0, listener, gif));
    }

    public static final class GifViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;

        public GifViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivGif);
        }
    }

    public interface GifClickListener {
        void onGifClick(GiphyGif gif);
    }

    static final class GifDiffCallback extends DiffUtil.ItemCallback<GiphyGif> {

        @Override
        public boolean areContentsTheSame(GiphyGif old, GiphyGif neo) {
            // Objects.equals treats two null URLs as equal and never throws on null.
            return Objects.equals(old.getThumbnailUrl(), neo.getThumbnailUrl());
        }

        @Override
        public boolean areItemsTheSame(GiphyGif old, GiphyGif neo) {
            return Objects.equals(old.getId(), neo.getId());
        }
    }
}
