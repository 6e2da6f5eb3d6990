/*
 * Wraps an OkHttp RequestBody to report upload progress on the main thread. Length and media type
 * come from the wrapped body. writeTo routes the body's bytes through a counting ForwardingSink
 * and posts each running total, with the length, to the listener.
 */
package app.core2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class ProgressRequestBody extends RequestBody {
    public final RequestBody body;
    public final ProgressListener progressListener;
    public final MainThreadHandler handler = new MainThreadHandler();

    public ProgressRequestBody(RequestBody body, ProgressListener progressListener) {
        this.body = body;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        RequestBody delegate = body;
        // Read once and shared by every callback; OkHttp uses -1 when the length is unknown.
        long length = delegate.contentLength();
        // A one-element array lets the anonymous sink update the count and the posted lambdas read
        // it.
        long[] bytesWritten = {0};

        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten[0] += byteCount;
                // The runnable reads bytesWritten[0] when it runs, not when it is queued, so it
                // may report a larger total than existed at posting time.
                handler.post(() -> {
                    progressListener.onProgress(bytesWritten[0], length);
                });
            }
        });

        delegate.writeTo(progressSink);
        // The Okio buffer holds written bytes until flushed; without this the tail might never
        // reach the real sink or be counted.
        progressSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }
}
