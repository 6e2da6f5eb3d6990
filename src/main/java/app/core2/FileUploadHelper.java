/*
 * Prepares user-picked content for upload. copyUriToCache copies a content URI into the app's
 * cache directory, and createMultipartPart wraps a file as a multipart form part named "file"
 * carrying the file's own name.
 */
package app.core2;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class FileUploadHelper {
    public static File copyUriToCache(Context context, Uri uri, String fileName) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // The resolver can return null for a URI it cannot open, and that case also yields a
            // null result.
            if (inputStream == null) {
                if (inputStream != null) {
                    inputStream.close();
                }
                return null;
            }

            try {
                // Overwrites any cache file with the same name; the copy runs in 4096-byte chunks
                // until read returns -1.
                File tempFile = new File(context.getCacheDir(), fileName);
                FileOutputStream outputStream = new FileOutputStream(tempFile);

                try {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();

                    outputStream.close();
                    inputStream.close();
                    return tempFile;
                } catch (Throwable t) {
                    try {
                        outputStream.close();
                    } catch (Throwable c) {
                        t.addSuppressed(c);
                    }
                    throw t;
                }
            } catch (Throwable t) {
                try {
                    inputStream.close();
                } catch (Throwable c) {
                    t.addSuppressed(c);
                }
                throw t;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static MultipartBody.Part createMultipartPart(File file, String mimeType) {
        MediaType mediaType = MediaType.parse(mimeType);
        RequestBody requestBody = RequestBody.create(file, mediaType);
        String fileName = file.getName();
        return MultipartBody.Part.Companion.createFormData("file", fileName, requestBody);
    }
}
