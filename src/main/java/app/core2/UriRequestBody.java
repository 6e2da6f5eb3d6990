/*
 * Streams a content Uri into an OkHttp request: the constructor parses the MIME type once,
 * contentLength queries the resolver anew on each call, and writeTo reopens the Uri on each call
 * and copies it whole into the sink.
 */
package app.core2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Upload body read straight from a content Uri (a picked file), so the file is never copied. The
 * length comes from the provider's size column; -1 when it has none.
 */
public final class UriRequestBody extends RequestBody {
    public final Context context;
    public final Uri uri;
    public final MediaType mediaType;

    public UriRequestBody(Context context, Uri uri, String mimeType) {
        // Only the application context is kept, so the body holds no screen's context.
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.mediaType = MediaType.parse(mimeType);
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            // An empty cursor or a null size column falls through to -1.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
        }
        return -1L;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot open " + uri);
        }
        // Closing the source closes the input stream, also when writeAll fails midway.
        try (Source source = Okio.source(input)) {
            sink.writeAll(source);
        }
    }
}
