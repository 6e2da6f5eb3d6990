/*
 * Receives the raw OkHttp reply of a Giphy search and passes the outcome to GiphySearchFragment on
 * the UI thread, because OkHttp runs these callbacks on a background thread. A reply is dropped
 * when the fragment's helper flag is false or, before posting, when the fragment is no longer
 * added. The body is parsed with Gson into one of three outcomes (results, no results or parse
 * error), each posted as its own runnable. A non-success reply or a failed request posts a
 * separate error runnable.
 */
package app.ui2;

import android.util.Log;

import app.dispatch.TaskRunnable2;
import com.talnodor.api.response.GiphyResponse;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;

public final class GiphySearchCallback implements Callback {

    public final GiphySearchFragment fragment;

    public GiphySearchCallback(GiphySearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the empty view and hides the grid and loading bar; 0 is View.VISIBLE and 8 is
     * View.GONE.
     */
    public final void showResultsView() {
        fragment.emptyView.setVisibility(0);
        fragment.gifGrid.setVisibility(8);
        fragment.loadingBar.setVisibility(8);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        GiphySearchFragment giphyFragment = this.fragment;
        if (!((AtomicBoolean) giphyFragment.helper.payload).get()) {
            // Closing the response frees its connection even though the body is never read.
            response.close();
            return;
        }
        if (response.isSuccessful()) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    // string() reads the whole body and closes it, so the parse paths below need
                    // no further close.
                    String body = responseBody.string();
                    body.substring(0, Math.min(200, body.length()));
                    GiphyResponse giphyResponse = (GiphyResponse) new Gson().fromJson(body, GiphyResponse.class);
                    if (giphyResponse != null && giphyResponse.getData() != null && !giphyResponse.getData().isEmpty()) {
                        giphyResponse.getData().size();
                        if (giphyFragment.isAdded() && giphyFragment.getActivity() != null) {
                            giphyFragment.getActivity().runOnUiThread(new UiRunnable(0, this, giphyResponse));
                            return;
                        }
                        return;
                    }
                    // A null parse result or an empty data list counts as no results.
                    if (giphyFragment.isAdded() && giphyFragment.getActivity() != null) {
                        giphyFragment.getActivity().runOnUiThread(new TaskRunnable2(this, 4));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    Log.e("GiphySearch", "Error parsing Giphy response", e);
                    if (giphyFragment.isAdded() && giphyFragment.getActivity() != null) {
                        giphyFragment.getActivity().runOnUiThread(new TaskRunner(0, this, e));
                        return;
                    }
                    return;
                }
            }
        }
        // Reached for a non-success code and also for a success with a null body; both post the
        // same error runnable.
        Log.e("GiphySearch", "Giphy response not successful: " + response.code());
        response.close();
        if (giphyFragment.isAdded() && giphyFragment.getActivity() != null) {
            giphyFragment.getActivity().runOnUiThread(new DispatchRunnable3(0, this, response));
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        GiphySearchFragment giphyFragment = this.fragment;
        // A cancelled call is neither logged nor shown.
        if (!((AtomicBoolean) giphyFragment.helper.payload).get() || call.isCanceled()) {
            return;
        }
        Log.e("GiphySearch", "Network error searching Giphy directly", iOException);
        if (giphyFragment.isAdded()) {
            giphyFragment.requireActivity().runOnUiThread(new DispatchRunnable2(2, this, iOException));
        }
    }
}
