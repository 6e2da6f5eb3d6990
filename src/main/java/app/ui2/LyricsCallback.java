/*
 * OkHttp callback for a lyrics lookup that parses the JSON body into an LrclibResponse. It prefers
 * synced lyrics reduced to their text lines and falls back to plain lyrics. The text is posted to
 * the UI thread. A bad status, an unparseable body or empty lyrics call the fragment's
 * fetchLyrics, and the response body is closed on both the normal and the exception path.
 */
package app.ui2;

import android.text.TextUtils;

import com.talnodor.api.response.LrclibResponse;
import com.talnodor.fragment.LyricsFragment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import app.core2.LrcParser;
import app.dispatch2.DispatchRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LyricsCallback implements Callback {
    public final LyricsFragment fragment;

    public LyricsCallback(LyricsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Call call, final IOException iOException) {
        // A network failure calls fetchLyrics only while the view guard flag is set. onResponse
        // does not check this flag.
        if (((AtomicBoolean) this.fragment.viewGuard.payload).get()) {
            this.fragment.fetchLyrics();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        final ResponseBody responseBody = response.body();
        try {
            if (response.isSuccessful() && (responseBody != null)) {
                // string() reads the whole body into memory. The body still has to be closed
                // afterwards, which happens below.
                String json = responseBody.string();
                LrclibResponse lyricsResponse;
                try {
                    lyricsResponse = (LrclibResponse) LyricsFragment.lyricsStore.fromJson(json, LrclibResponse.class);
                } catch (Exception parseError) {
                    // A parse error is turned into null, so it takes the same fetchLyrics path as
                    // a body that parses to nothing.
                    lyricsResponse = null;
                }
                if (lyricsResponse == null) {
                    this.fragment.fetchLyrics();
                } else {
                    String syncedLyrics = lyricsResponse.getSyncedLyrics();
                    String plainLyrics = lyricsResponse.getPlainLyrics();
                    if (!TextUtils.isEmpty(syncedLyrics)) {
                        // Synced lyrics are reduced to their text lines; plain lyrics are the fallback
                        String replacedSynced = (String) LrcParser.parseLrc(syncedLyrics).stream().map(new LrcLineTextFunction()).collect(Collectors.joining("\n"));
                        // If parsing yields no lines, the joined text is empty and the plain
                        // lyrics are used. If both are empty, the lookup falls back to
                        // fetchLyrics.
                        String lyricsText = TextUtils.isEmpty(replacedSynced) ? plainLyrics : replacedSynced;
                        if (TextUtils.isEmpty(lyricsText)) {
                            this.fragment.fetchLyrics();
                        } else {
                            var activity = this.fragment.getActivity();
                            if (activity != null) {
                                // OkHttp calls back on its own worker thread, so the text is
                                // handed over through runOnUiThread. If the fragment has no
                                // activity any longer, the text is dropped.
                                activity.runOnUiThread(new UiRunnable(1,this,lyricsText));
                            }
                        }
                    } else if (!TextUtils.isEmpty(plainLyrics)) {
                        var activity = this.fragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new DispatchRunnable(1, this, plainLyrics));
                        }
                    } else {
                        this.fragment.fetchLyrics();
                    }
                }
            } else {
                OkHttpClient httpClient = LyricsFragment.httpClient;
                this.fragment.fetchLyrics();
            }
        } catch (Throwable th) {
            if (responseBody != null) {
                try {
                    responseBody.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
            }
            throw th;
        }
        // On the normal path the body is closed only after all processing is done.
        if (responseBody != null) {
            responseBody.close();
        }
    }
}
