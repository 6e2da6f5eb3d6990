package app.ui;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LikeResponse;

import app.http.ApiCall;
import app.http.ApiCallback;
import app.http.CallResult;
import okhttp3.Response;

/**
 * Writes the fetched like count into the holder. A failed call, a null body or null data leave the
 * view unchanged, and onFailure does nothing.
 */
public final class LikeCountCallback implements ApiCallback<BasicResponse<LikeResponse>> {
    public final PhotoViewerAdapter.PhotoViewHolder holder;

    public LikeCountCallback(PhotoViewerAdapter.PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResponse(ApiCall<BasicResponse<LikeResponse>> call, CallResult<BasicResponse<LikeResponse>> result) {
        BasicResponse body2;
        Response rawResponse = result.rawResponse;
        BasicResponse body = result.body;
        if (rawResponse.g() && body != null && (body2 = body) != null && body2.getData() != null) {
            holder.likeCountView.setText(String.valueOf(((LikeResponse) body2.getData()).getLikesCount()));
        }
    }

    @Override
    public final void onFailure(ApiCall<BasicResponse<LikeResponse>> call, Throwable t) {
    }
}
