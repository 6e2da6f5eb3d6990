/*
 * Downloads a cover image and shows it as the background of one home screen widget. The body is
 * read in 8 KB chunks under 5 second connect and read timeouts, then decoded at a reduced size and
 * pushed with a partial widget update that touches only the cover view. The applied URL is then
 * recorded in the sly_widget preferences. Any failure, including an oversized body, ends quietly
 * with the widget unchanged and nothing recorded.
 */
package app.ui3;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.talnodor.slywebradio.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WidgetCoverLoader implements Runnable {
    public final String coverUrl;
    public final Context context;
    public final AppWidgetManager widgetManager;
    public final int widgetId;

    public WidgetCoverLoader(String coverUrl, Context context, AppWidgetManager widgetManager, int widgetId) {
        this.coverUrl = coverUrl;
        this.context = context;
        this.widgetManager = widgetManager;
        this.widgetId = widgetId;
    }

    @Override
    public final void run() {
        String url = this.coverUrl;
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            InputStream inputStream = connection.getInputStream();
            byte[] data = null;
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at end of stream, and the body collected so far becomes the
                    // image data.
                    if (read <= 0) {
                        data = outputStream.toByteArray();
                        break;
                    }
                    total += read;
                    // Covers larger than 5 MB are skipped
                    if (total > 5242880) {
                        // Hitting the cap leaves data null, so nothing is decoded and the widget
                        // is not updated.
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            } catch (Throwable e) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                }
                throw e;
            }
            inputStream.close();
            if (data != null) {
                int sampleSize = 1;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass decodes only the dimensions, allocating no pixels, to choose a
                // sample size.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
                int width = options.outWidth;
                int height = options.outHeight;
                // Unknown dimensions leave the sample size at 1.
                if (width > 0 && height > 0) {
                    int max = Math.max(width, height);
                    // The sample size doubles while halving still leaves the longest side at least
                    // 512 px. A 4096 px side halves to 2048, 1024 and 512, for a size of 8, while
                    // a 2000 px side stops at 1000 with a size of 2.
                    while (max / 2 >= 512) {
                        max /= 2;
                        sampleSize *= 2;
                    }
                }
                sampledOptions.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, sampledOptions);
            }
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (bitmap == null) {
            return;
        }
        Context context = this.context;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_radio);
        remoteViews.setImageViewBitmap(R.id.widget_bg_cover, bitmap);
        this.widgetManager.partiallyUpdateAppWidget(this.widgetId, remoteViews);
        // The URL is recorded only after a successful update, so the stored value names the cover
        // actually applied.
        context.getSharedPreferences("sly_widget", 0).edit().putString("last_widget_cover_applied", url).apply();
    }
}
