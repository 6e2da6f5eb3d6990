/*
 * Collects, across several parallel bio requests, the entries whose request succeeded. Each
 * instance owns one entry, while the result list and the pending counter are shared by every
 * callback in the batch. Success and failure both decrement the counter. Only the callback whose
 * decrement reaches zero posts the collected list to the UI thread.
 */
package com.talnodor.slyradiotv;

import android.app.Activity;

import com.talnodor.api.models.BioArtistData;
import com.talnodor.api.response.BasicResponse;

import app.ui2.UiRunnable;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class BioCallback implements Callback<BasicResponse<BioArtistData>> {
    public final MainActivity activity;
    /**
     * Shared with the sibling callbacks of the batch; writes here lock on the list itself so
     * concurrent additions do not interleave.
     */
    public final ArrayList collected;
    public final String entry;
    /**
     * Count of outstanding requests in the batch, shared by every callback; the one that brings it
     * to zero triggers the UI step.
     */
    public final AtomicInteger pending;

    public BioCallback(MainActivity activity, ArrayList collected, String entry, AtomicInteger pending, String name) {
        this.activity = activity;
        this.collected = collected;
        this.entry = entry;
        this.pending = pending;
    }

    @Override
    public final void onResponse(Call<BasicResponse<BioArtistData>> call, retrofit2.Response<BasicResponse<BioArtistData>> result) {
        Response raw = result.raw();
        BasicResponse<BioArtistData> body = result.body();

        // The entry is kept only when the HTTP status is 2xx, a body was parsed and the body's own
        // success flag is true.
        if (raw.isSuccessful() && body != null && body.isSuccess()) {
            synchronized (collected) { collected.add(entry); }
        }
        Activity activity = this.activity;
        AtomicInteger counter = pending;
        ArrayList payload = collected;
        OkHttpClient client = MainActivity.httpClient;
        // The decrement runs whether or not the entry was added, so rejected responses still count
        // toward completion; for example, with the counter at 1 this call takes it to 0 and posts
        // the list once.
        if (counter.decrementAndGet() == 0) activity.runOnUiThread(new UiRunnable(2, activity, payload));
    }

    @Override
    public final void onFailure(Call<BasicResponse<BioArtistData>> call, Throwable throwable) {
        OkHttpClient client = MainActivity.httpClient;
        // Failures decrement too, so one failed request cannot leave the batch waiting forever.
        if (pending.decrementAndGet() == 0) {
            Activity activity = this.activity;
            ArrayList payload = collected;
            activity.runOnUiThread(new UiRunnable(2, activity, payload));
        }
    }
}
