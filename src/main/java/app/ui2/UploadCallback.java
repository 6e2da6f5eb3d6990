package app.ui2;

import android.view.View;

import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import app.ui.MiscUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of the podcast cover upload (uploadImage) on the add-podcast screen: the uploaded file's
 * URL becomes the podcast's featured image (draftTitle, sent by addPodcast), as the audio upload
 * does for the audio URL. kind 0 is the only kind.
 */
public final class UploadCallback implements Callback<BasicResponse<Map<String, String>>> {
    public final int kind;
    public final AddPodcastFragment fragment;

    public UploadCallback(int kind, AddPodcastFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BasicResponse<Map<String, String>>> call, Response<BasicResponse<Map<String, String>>> response) {
        // Late replies are dropped once the view is gone.
        if (!((AtomicBoolean) fragment.helper.payload).get() || !fragment.isAdded()) return;
        BasicResponse<Map<String, String>> body = response.body();
        if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
            fragment.draftTitle = body.getData().get("file_url");
            fragment.imageInput.setText(fragment.getString(R.string.image_selected));
            return;
        }
        failed();
    }

    @Override
    public void onFailure(Call<BasicResponse<Map<String, String>>> call, Throwable t) {
        if (((AtomicBoolean) fragment.helper.payload).get() && fragment.isAdded()) failed();
    }

    /** Clears the field, so no stale selection stays, and reports the failed upload. */
    public void failed() {
        fragment.imageInput.setText("");
        View view = fragment.requireView();
        MiscUtils.showSnackbar(R.string.error_upload_failed, -1, view, view);
    }
}
