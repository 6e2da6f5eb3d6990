/*
 * Shows galleries in a RecyclerView list, each row with a title, a photo count and a cover image,
 * and passes row clicks to the dispatcher given at construction. Diffing treats galleries with the
 * same id as the same row, and rebinds that row when its title, cover URL or photo count changes.
 * Each bind reads the shared SessionManager connected flag, so offline rows load covers only from
 * cache.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ActionDispatcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnodor.api.models.Galerie;
import com.talnodor.slywebradio.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.session.SessionManager;

import java.util.Objects;

public final class GalleryAdapter
        extends ListAdapter {
    /**
     * Shared by all instances. Because identity is the id, a retitled gallery updates in place and
     * is not removed and reinserted.
     */
    public static final DiffUtil.ItemCallback<Galerie> diffCallback = new DiffUtil.ItemCallback<Galerie>() {
        @Override
        public final boolean areContentsTheSame(Galerie oldItem, Galerie newItem) {
            return Objects.equals(oldItem.getTitle(), newItem.getTitle())
                    && Objects.equals(oldItem.getCoverUrl(), newItem.getCoverUrl())
                    && oldItem.getPhotoCount() == newItem.getPhotoCount();
        }

        @Override
        public final boolean areItemsTheSame(Galerie oldItem, Galerie newItem) {
            return oldItem.getId() == newItem.getId();
        }
    };
    public final ActionDispatcher onGalleryClick;

    public GalleryAdapter(ActionDispatcher onGalleryClick) {
        super(diffCallback);
        this.onGalleryClick = onGalleryClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder vh = (GalleryViewHolder) holder;
        Galerie g = ((Galerie) getItem(position));
        // A null item returns early without binding the row.
        if (g == null) return;

        final ActionDispatcher cb = this.onGalleryClick;
        Context ctx = vh.itemView.getContext();
        String title;
        // A null title becomes an empty string, which also selects the untitled content
        // description below.
        if (g.getTitle() != null) {
            title = g.getTitle();
        } else {
            title = "";
        }

        int count = g.getPhotoCount();

        vh.titleView.setText(title);
        String countText = ctx.getString(
                R.string.gallery_photos_count,
                count
        );
        vh.countView.setText(countText);

        boolean isConnected;
        try {
            isConnected = SessionManager
                    .getInstance()
                    .connected;
        } catch (Throwable e) {
            // If the network state cannot be read, the user is treated as connected.
            isConnected = true;
        }
        // onlyRetrieveFromCache gets the negation of isConnected. Offline, Glide uses only cached
        // copies and shows the error drawable for an uncached cover; online, it may fetch from the
        // network.
        RequestBuilder req = ((RequestBuilder) Glide
                .with(vh.coverView.getContext())
                .load(g.getCoverUrl())
                .onlyRetrieveFromCache(isConnected ^ true));
        // Caching all variants on disk keeps covers available for the offline path.
        req = ((RequestBuilder) req.diskCacheStrategy(DiskCacheStrategy.ALL));
        req = (RequestBuilder) MultiHandler.applyPlaceholder(
                req,
                R.drawable.placeholder_gallery
        );
        req = ((RequestBuilder) req.error(R.drawable.placeholder_gallery));
        req = (RequestBuilder) req.centerCrop();
        // A 0.2 thumbnail loads first at a fifth of the target size and is then replaced by the
        // full image.
        req = ((RequestBuilder) req.thumbnail(0.2f));
        req.into(vh.coverView);
        // Screen readers get a description with only the count when the title is empty, and one
        // with both title and count otherwise.
        String cd = title.isEmpty() ? ctx
                .getString(
                        R.string.cd_gallery_no_title,
                        count
                ) : ctx.getString(
                R.string.cd_gallery_with_title,
                title,
                count
        );
        vh.itemView.setContentDescription(cd);
        // Every bind replaces the click listener, so the listener always carries this row's
        // current gallery along with the dispatcher and action type 1.
        vh.itemView.setOnClickListener(new HomeActionClickListener(
                1,
                cb,
                g
        ));
    }

    public interface GalleryListener {
    }

    /**
     * Looks up the three row views once at creation, so binds avoid repeated findViewById calls.
     */
    public static final class GalleryViewHolder
            extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView countView;
        public final ImageView coverView;

        public GalleryViewHolder(View v) {
            super(v);
            this.titleView = v.findViewById(R.id.tvGalleryTitle);
            this.countView = v.findViewById(R.id.tvGalleryCount);
            this.coverView = v.findViewById(R.id.ivGalleryCover);
        }
    }
}
