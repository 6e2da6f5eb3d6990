/*
 * OkHttp callback for the trending GIFs request. Both handlers act only while the fragment's
 * subscriptions flag is true. When the flag is false, onResponse just closes the body. OkHttp
 * calls these on a background thread, so every outcome is posted to the activity's UI thread as
 * its own runnable. An error status gives tag 3, GIFs found gives tag 4, an empty result gives tag
 * 5, a parse error gives tag 0, and a network failure gives DispatchRunnable2 tag 0. A runnable is
 * posted only when the fragment is added and has an activity.
 */
package app.ui2;

import android.util.Log;
import android.view.View;

import com.talnodor.api.response.GiphyResponse;

import app.work.DeferredTask;
import app.ui.BackgroundTaskRunnable;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class GiphyCallback implements Callback {

    public final GiphyPopularFragment fragment;

    public GiphyCallback(GiphyPopularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call call, final Response response) {
        final GiphyPopularFragment frag = this.fragment;
        if (((AtomicBoolean) frag.subscriptions.payload).get()) {
            // A non-2xx code or a missing body counts as failure. The body is closed here because
            // it is never read on this path.
            if (!response.isSuccessful() || response.body() == null) {
                Log.e("GiphyPopular", "Giphy response not successful: " + response.code());
                if (response.body() != null) {
                    response.body().close();
                }
                if (frag.isAdded() && frag.getActivity() != null) {
                    frag.getActivity().runOnUiThread(
                            new BackgroundTaskRunnable(3, this, response));
                }
                return;
            }
            try {
                // string() reads the whole body and closes it, so no explicit close is needed on
                // this path.
                String json = response.body().string();
                json.substring(0, Math.min(200, json.length()));
                GiphyResponse result = (GiphyResponse) new Gson().fromJson(json, GiphyResponse.class);
                // Null data and an empty list both lead to the empty-state runnable instead of the
                // results runnable.
                if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                    result.getData().size();
                    if (frag.isAdded() && frag.getActivity() != null) {
                        frag.getActivity().runOnUiThread(
                                new DispatchRunnable2(4, this, result));
                    }
                } else if (frag.isAdded() && frag.getActivity() != null) {
                    frag.getActivity().runOnUiThread(new DeferredTask(this, 5));
                }
            } catch (Exception e) {
                Log.e("GiphyPopular", "Error parsing Giphy response", e);
                if (frag.isAdded() && frag.getActivity() != null) {
                    frag.getActivity().runOnUiThread(new ActionRunnable2(0, this, e));
                }
            }
        } else if (response.body() != null) {
            response.body().close();
        }
    }

    @Override
    public final void onFailure(Call call, final IOException exception) {
        final GiphyPopularFragment frag = this.fragment;
        if (((AtomicBoolean) frag.subscriptions.payload).get()) {
            Log.e("GiphyPopular", "Network error loading trending GIFs", exception);
            if (frag.isAdded() && frag.getActivity() != null) {
                frag.getActivity().runOnUiThread(
                        new DispatchRunnable2(0, this, exception));
            }
        }
    }

    /**
     * Shows the empty view and hides both the grid and the loading bar.
     */
    public final void showResults() {
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.gifGrid.setVisibility(View.GONE);
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
