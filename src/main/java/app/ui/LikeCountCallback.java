/*
 * Updates a photo's like-count label from the server's like response. Only an HTTP success whose
 * body carries data changes the label. Any other reply, and any failure, leave the shown count as
 * it was.
 */
package app.ui;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LikeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import okhttp3.Response;

public final class LikeCountCallback implements Callback<BasicResponse<LikeResponse>> {
    public final PhotoViewerAdapter.PhotoViewHolder holder;

    public LikeCountCallback(PhotoViewerAdapter.PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(Call<BasicResponse<LikeResponse>> call, retrofit2.Response<BasicResponse<LikeResponse>> result) {
        BasicResponse body2;
        Response rawResponse = result.raw();
        BasicResponse body = result.body();
        if (rawResponse.isSuccessful() && body != null && (body2 = body) != null && body2.getData() != null) {
            // The count is shown as plain decimal text, so 12 becomes "12".
            holder.likeCountView.setText(String.valueOf(((LikeResponse) body2.getData()).getLikesCount()));
        }
    }

    @Override
    public final void onFailure(Call<BasicResponse<LikeResponse>> call, Throwable t) {
    }
}
