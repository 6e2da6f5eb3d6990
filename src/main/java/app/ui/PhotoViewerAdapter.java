/*
 * Shows each photo of a fixed list as a full-screen zoomable page, loading the image with Glide
 * and wiring an info button to a shared listener. Photos with a positive id also get a like
 * overlay. Its liked state is read from the "photo_likes" SharedPreferences, while its count
 * arrives asynchronously from the API service. Holders find their views once in
 * onCreateViewHolder, and onBindViewHolder rewires the listeners for whichever photo the holder
 * now shows.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.talnodor.api.models.Photo;
import com.talnodor.slyradiotv.PhotoViewerActivity;
import com.talnodor.slywebradio.R;

import app.network.ApiClient;
import app.network.RadioApiService;
import app.ui2.ResultListener;
import app.util2.ParcelHelper;

import java.util.ArrayList;

/**
 * RecyclerView Adapter for the fullscreen photo viewer with pinch-to-zoom
 * and like/info overlays.
 */
public final class PhotoViewerAdapter extends RecyclerView.Adapter {

    /**
     * Used as given; item count and positions come straight from this list.
     */
    public final ArrayList<Photo> photos;
    public final PhotoViewerActivity activity;
    public final ResultListener host;

    public PhotoViewerAdapter(ArrayList<Photo> photos, PhotoViewerActivity activity, ResultListener host) {
        this.photos = photos;
        this.activity = activity;
        this.host = host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the activity's inflater rather than the parent's context.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_viewer, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        // Looked up once per holder, so binding a recycled page does no findViewById calls.
        holder.photoView = view.findViewById(R.id.ivFullPhoto);
        holder.infoButton = view.findViewById(R.id.btnInfo);
        holder.likeButton = view.findViewById(R.id.btnLike);
        holder.likeCountView = view.findViewById(R.id.tvLikeCount);
        holder.likeLayout = view.findViewById(R.id.layoutPhotoLike);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder raw, int position) {
        PhotoViewHolder holder = (PhotoViewHolder) raw;
        Photo photo = photos.get(position);

        Context context = activity;

        // thumbnail(0.2F) first shows a copy at 20% size while the full image loads.
        Glide.with(context)
                .load(photo.getFullUrl())
                .thumbnail(0.2F)
                .into(holder.photoView);

        // Set on every bind, so a recycled holder's button refers to the photo it now shows.
        holder.infoButton.setOnClickListener(new MultiActionClickListener(1, this, photo));

        // Photos with id 0 or below get no like overlay and trigger no API call.
        if (photo.getId() > 0) {
            holder.likeLayout.setVisibility(View.VISIBLE);
            // Initialize like state and count
            int photoId = photo.getId();
            SharedPreferences prefs = context.getSharedPreferences("photo_likes", Context.MODE_PRIVATE);
            // One key per photo, e.g. id 42 reads "is_liked_42"; a photo never liked defaults to
            // false.
            boolean isLiked = prefs.getBoolean("is_liked_" + photoId, false);
            ImageButton likeButton = holder.likeButton;
            likeButton.setImageResource(isLiked ? R.drawable.ic_love : R.drawable.ic_favorite_border);
            ParcelHelper.setLikeStateDescription(likeButton, isLiked);

            // One service instance serves both the count request, answered later through a
            // callback bound to this holder, and the tap listener.
            RadioApiService api = ApiClient.getService();

            // Fetch initial like count
            api.getPhotoLikes("getLikesPhotoGallery", photoId, "YOUR_API_KEY").enqueue(new LikeCountCallback(holder));

            // Like/unlike on tap
            likeButton.setOnClickListener(new PhotoLikeListener(this, prefs, photoId, api, holder));
        } else {
            // Hide like overlay when the photo has no valid ID
            holder.likeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Its fields are filled in by onCreateViewHolder right after construction, not by this
     * constructor.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoView photoView;
        public ImageButton infoButton;
        public ImageButton likeButton;
        public TextView likeCountView;
        public LinearLayout likeLayout;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
