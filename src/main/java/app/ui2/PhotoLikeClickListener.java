/*
 * Toggles a like on a gallery photo. The stored "is_liked_" flag for this photo decides whether a
 * decrease or an increase request is sent. LikeResponseCallback receives the prefs, the photo id
 * and the previous state to handle the reply.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.view.View;

import com.talnodor.fragment.PhotoViewerFragment;

import app.network.RadioApiService;

public final class PhotoLikeClickListener implements View.OnClickListener {
    public final PhotoViewerFragment fragment;
    public final int photoId;
    public final SharedPreferences prefs;
    public final RadioApiService api;

    public PhotoLikeClickListener(PhotoViewerFragment photoViewerFragment, int i, SharedPreferences sharedPreferences, RadioApiService radioApiService) {
        this.fragment = photoViewerFragment;
        this.photoId = i;
        this.prefs = sharedPreferences;
        this.api = radioApiService;
    }

    @Override
    public final void onClick(View view) {
        int i = this.photoId;
        String likedKey = "is_liked_" + i;
        SharedPreferences sharedPreferences = this.prefs;
        // A photo with no stored flag counts as not liked, so its first click sends an increase.
        boolean z = sharedPreferences.getBoolean(likedKey, false);
        this.api.getPhotoLikes(z ? "DecreaseLikePhotoGallery" : "IncreaseLikePhotoGallery", i, "API_KEY_PLACEHOLDER").enqueue(new LikeResponseCallback(this.fragment, sharedPreferences, i, z));
    }
}
