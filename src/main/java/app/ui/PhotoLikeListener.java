/*
 * Toggles a like on a gallery photo. On each click it reads the locally stored like flag for that
 * photo and sends an increase or decrease request to the API. The reply goes to LikeCallback
 * together with the adapter, preferences, photo id, the flag as it was before the click, and the
 * view holder.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import app.network.RadioApiService;

public final class PhotoLikeListener implements View.OnClickListener {
    public final PhotoViewerAdapter adapter;

    public final SharedPreferences prefs;

    public final int photoId;

    public final RadioApiService apiService;

    public final PhotoViewerAdapter.PhotoViewHolder holder;

    public PhotoLikeListener(PhotoViewerAdapter photoViewerAdapter, SharedPreferences sharedPreferences, int photoId, RadioApiService radioApiService, PhotoViewerAdapter.PhotoViewHolder photoViewHolder) {
        this.adapter = photoViewerAdapter;
        this.prefs = sharedPreferences;
        this.photoId = photoId;
        this.apiService = radioApiService;
        this.holder = photoViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Keys are per photo, such as is_liked_42 for photo 42. An absent key reads as false, so
        // the first click on a photo sends an increase.
        int id = this.photoId;
        // The stored like state decides whether the like is added or removed
        boolean liked = this.prefs.getBoolean("is_liked_" + id, false);
        // The request runs asynchronously, and the preference is not changed here.
        this.apiService.getPhotoLikes(liked ? "DecreaseLikePhotoGallery" : "IncreaseLikePhotoGallery", id, "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc").enqueue(new LikeCallback(this.adapter, this.prefs, id, liked, this.holder));
    }
}
