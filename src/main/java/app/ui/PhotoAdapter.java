/*
 * Binds gallery Photo items into image tiles with Glide and forwards tile clicks to a
 * ChatCallbackHandler. Each bind builds one Glide request for the full-size URL. When
 * SessionManager reports no connection, the request is limited to the cache, and every load is
 * disk-cached with ALL, so a photo loaded while online can still show offline. DIFF_CALLBACK
 * matches rows by id and rebinds a row when its full URL changes.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.Photo;
import com.talnodor.slywebradio.R;

import app.session.SessionManager;

import java.util.Objects;

public final class PhotoAdapter extends ListAdapter {

    /**
     * The interface declares no methods; tile clicks go through photoListener instead.
     */
    public interface OnPhotoClickListener {}

    /**
     * The handler is passed to each tile's ActionClickListener10 as type 1, with that tile's
     * Photo.
     */
    public final ChatCallbackHandler photoListener;

    public PhotoAdapter(ChatCallbackHandler photoListener) {
        super(DIFF_CALLBACK);
        this.photoListener = photoListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder vh = (PhotoViewHolder) holder;

        Photo photo = (Photo) getItem(position);
        // A null item returns before any view is touched.
        if (photo == null) return;

        ChatCallbackHandler listener = photoListener;

        // Connection state defaults to true. Any failure while reading the network state keeps that
        // default instead of breaking the bind.
        boolean isConnected = true;
        try {
            isConnected = SessionManager.getInstance().connected;
        } catch (Throwable ignored) {}

        // Loads the full-size URL. The same placeholder drawable is passed to applyPlaceholder and
        // again to error.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> rawR =
                com.bumptech.glide.Glide.with(vh.photoImage.getContext()).load(photo.getFullUrl());

        // Offline, onlyRetrieveFromCache(true) stops network loads, so a photo that was never
        // cached fails and shows the error drawable.
        rawR = (com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>) rawR.onlyRetrieveFromCache(!isConnected);

        rawR = (com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>) rawR.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> r =
                (com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>) MultiHandler.applyPlaceholder(rawR, R.drawable.placeholder_gallery_photo);

        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> rFinal =
                (com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>) r.error(R.drawable.placeholder_gallery_photo);

        ((com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>) rFinal.centerCrop()).thumbnail(0.2f).into(vh.photoImage);

        android.content.Context ctx = vh.itemView.getContext();
        String cd = ctx.getString(R.string.cd_gallery_photo);

        // The same content description is set on the image and on the whole row.
        vh.photoImage.setContentDescription(cd);
        vh.itemView.setContentDescription(cd);

        vh.itemView.setOnClickListener(new ActionClickListener10(1, listener, photo));
    }

    public static final DiffUtil.ItemCallback<Photo> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Photo>() {

                @Override
                public boolean areItemsTheSame(@NonNull Photo oldItem, @NonNull Photo newItem) {
                    // Rows are matched by photo id alone.
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull Photo oldItem, @NonNull Photo newItem) {
                    // Only the full URL is compared, so any other field change does not rebind the
                    // tile.
                    return Objects.equals(oldItem.getFullUrl(), newItem.getFullUrl());
                }
            };

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoImage;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.ivPhoto);
        }
    }
}
