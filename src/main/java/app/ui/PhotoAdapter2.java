/*
 * Shows pending photos as cards with an image, caption, location and date line and a validate
 * button. The adapter submits a copy of any starting list and diffs rows by id and full URL. Each
 * row goes to its view holder's bind, which loads the image, builds the meta line and wires
 * validation through the shared listener.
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

import app.ui2.CompositeListener;

import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.Photo;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Objects;

public final class PhotoAdapter2 extends ListAdapter {
    /**
     * Rows match by id; contents compare only the full image URL, so a change to caption, location
     * or date alone does not rebind the row.
     */
    public static final DiffUtil.ItemCallback photoDiffCallback;
    public final CompositeListener photoListener;

    static {
        photoDiffCallback = new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
                final Photo photo = (Photo)oldItem;
                final Photo photo2 = (Photo)newItem;
                return Objects.equals(photo.getFullUrl(), photo2.getFullUrl());
            }

            @Override
            public boolean areItemsTheSame(final Object oldItem, final Object newItem) {
                return ((Photo)oldItem).getId() == ((Photo)newItem).getId();
            }
        };
    }

    /**
     * A copy of the list is submitted, so later changes to the caller's list do not alter the list
     * the adapter diffs; a null list leaves the adapter empty.
     */
    public PhotoAdapter2(final ArrayList list, final CompositeListener photoListener) {
        super(PhotoAdapter2.photoDiffCallback);
        this.photoListener = photoListener;
        if (list != null) {
            this.submitList(new ArrayList(list));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
        final Photo photo = (Photo)this.getItem(position);
        // A null item skips binding and leaves the recycled row as it was.
        if (photo != null) {
            photoViewHolder.bind(photo, this.photoListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pending_photo, viewGroup, false));
    }

    public interface PhotoListener {
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final TextView captionView;
        public final TextView metaView;
        public final ImageView photoImage;
        public final MaterialButton validateButton;

        public PhotoViewHolder(final View view) {
            super(view);
            this.photoImage = (ImageView) view.findViewById(R.id.ivPhoto);
            this.captionView = (TextView) view.findViewById(R.id.tvCaption);
            this.metaView = (TextView) view.findViewById(R.id.tvMeta);
            this.validateButton = (MaterialButton) view.findViewById(R.id.btnValidatePhoto);
        }

        /**
         * Runs on every bind and sets each view, including visibility, so a recycled row keeps
         * nothing from its earlier photo.
         */
        public void bind(final Photo photo, final CompositeListener compositeListener) {
            final ImageView photoImage = this.photoImage;
            Glide.with(photoImage.getContext()).load(photo.getFullUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder_gallery_photo).error(R.drawable.placeholder_gallery_photo).centerCrop().thumbnail(0.2f).into(photoImage);
            this.captionView.setText(photo.getDisplayCaption());
            // 0 and 8 are View.VISIBLE and View.GONE, so the caption is hidden when the photo has
            // none.
            this.captionView.setVisibility(photo.hasCaption() ? 0 : 8);
            // The meta line joins location and creation date, with the separator added only when
            // both are present; e.g. location "Port" and date "today" give the location prefix,
            // "Port", " · ", "today", while neither hides the line.
            final StringBuilder sb = new StringBuilder();
            if (photo.hasLocation()) {
                sb.append("\ud83d\udccd ").append(photo.getLocation());
            }
            if (photo.getCreatedAt() != null && !photo.getCreatedAt().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(" \u00b7 ");
                }
                sb.append(photo.getCreatedAt());
            }
            if (sb.length() > 0) {
                this.metaView.setText(sb.toString());
                this.metaView.setVisibility(0);
            }
            else {
                this.metaView.setVisibility(8);
            }
            // Type 1 selects the validate action of AdminActionClickListener, with the shared
            // listener as owner.
            this.validateButton.setOnClickListener(new AdminActionClickListener(1, compositeListener, photo));
        }
    }
}
