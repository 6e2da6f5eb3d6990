/*
 * Handles the server reply to a like or unlike request on a photo in the photo viewer. On a
 * successful reply that carries data, it stores the flipped like state under a per-photo
 * preference key, swaps the like icon and its accessibility description, and shows the like count
 * from the reply. Replies that arrive after the fragment is detached or its lifecycle flag is
 * cleared are dropped, and failures change nothing.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.widget.ImageView;

import app.util2.ParcelHelper;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LikeResponse;
import com.talnodor.fragment.PhotoViewerFragment;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LikeResponseCallback implements Callback<BasicResponse<LikeResponse>> {
    public final PhotoViewerFragment fragment;
    public final SharedPreferences preferences;
    public final int photoId;
    /**
     * State before the request: true means the photo was liked, so a success stores false and
     * shows the empty heart.
     */
    public final boolean liked;

    public LikeResponseCallback(PhotoViewerFragment photoViewerFragment, SharedPreferences sharedPreferences, int i, boolean z) {
        this.fragment = photoViewerFragment;
        this.preferences = sharedPreferences;
        this.photoId = i;
        this.liked = z;
    }

    @Override
    public final void onResponse(Call<BasicResponse<LikeResponse>> apiCall, Response<BasicResponse<LikeResponse>> callResult) {
        PhotoViewerFragment photoViewerFragment = this.fragment;
        // The lifecycle flag and isAdded together keep a late reply from touching views that may
        // already be gone.
        if (!((AtomicBoolean) photoViewerFragment.lifecycleHelper.payload).get() || !photoViewerFragment.isAdded()) {
            return;
        }
        if (callResult.isSuccessful() && callResult.body() != null && ((BasicResponse) callResult.body()).getData() != null) {
            SharedPreferences.Editor edit = this.preferences.edit();
            // Example: for photo 42 that was liked, this writes is_liked_42 as false.
            StringBuilder sb = new StringBuilder("is_liked_");
            int i2 = this.photoId;
            final PhotoViewerFragment photoViewerFragment2 = this.fragment;
            sb.append(i2);
            edit.putBoolean(sb.toString(), !this.liked).apply();
            final boolean z = this.liked;
            ImageView imageView = photoViewerFragment2.likeButton;
            if (imageView != null) {
                imageView.setImageResource(z ? R.drawable.ic_favorite_border : R.drawable.ic_love);
            }
            ImageView imageView2 = photoViewerFragment2.likeButton;
            if (imageView2 != null) {
                ParcelHelper.setLikeStateDescription(imageView2, !z);
            }
            // The shown count is read from the reply rather than adjusted locally.
            photoViewerFragment2.likeCountView.setText(String.valueOf(((LikeResponse) ((BasicResponse) callResult.body()).getData()).getLikesCount()));
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<LikeResponse>> apiCall, Throwable th) {
    }
}
