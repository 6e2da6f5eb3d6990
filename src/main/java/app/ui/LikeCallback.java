/*
 * Applies the reply to a like-toggle request for a song shown in a PhotoViewerAdapter row. A
 * successful HTTP status with a body and non-null data stores the flipped state under "is_liked_"
 * plus the song id, swaps the icon and its accessibility state, and shows the server's like count.
 * A failure, or any other reply, leaves both the preferences and the row unchanged.
 */
package app.ui;

import android.content.SharedPreferences;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LikeResponse;
import com.talnodor.slywebradio.R;

import retrofit2.Call;
import retrofit2.Callback;
import app.util2.ParcelHelper;

import okhttp3.Response;

public final class LikeCallback implements Callback<BasicResponse<LikeResponse>> {
    private final SharedPreferences prefs;
    private final int songId;
    /**
     * The state before the request; everything written on success is its negation.
     */
    private final boolean wasLiked;
    private final PhotoViewerAdapter.PhotoViewHolder holder;

    public LikeCallback(PhotoViewerAdapter adapter, SharedPreferences prefs, int songId, boolean wasLiked, PhotoViewerAdapter.PhotoViewHolder holder) {
        this.prefs = prefs;
        this.songId = songId;
        this.wasLiked = wasLiked;
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<BasicResponse<LikeResponse>> call, retrofit2.Response<BasicResponse<LikeResponse>> result) {
        // The status check uses the underlying OkHttp response.
        Response raw = result.raw();
        BasicResponse<LikeResponse> body = result.body();
        if (raw.isSuccessful() && body != null && body.getData() != null) {
            prefs.edit().putBoolean("is_liked_" + songId, !wasLiked).apply();
            // If the song was liked, it is now unliked and gets the border icon; otherwise it gets
            // the filled icon.
            holder.likeButton.setImageResource(wasLiked ? R.drawable.ic_favorite_border : R.drawable.ic_love);
            ParcelHelper.setLikeStateDescription(holder.likeButton, !wasLiked);
            holder.likeCountView.setText(String.valueOf(body.getData().getLikesCount()));
        }
    }

    @Override
    public void onFailure(Call<BasicResponse<LikeResponse>> call, Throwable t) {
        /* erreurs ignorées */
    }
}
