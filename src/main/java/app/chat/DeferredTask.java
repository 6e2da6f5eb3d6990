/*
 * A main-thread task that does one of two jobs, chosen by kind. Kind 0 finishes the background
 * thumbnail grab by showing the bitmap. Every other kind interrupts an ad: it logs the
 * interruption, records when it happened, tears the ad down and then continues with the deferred
 * callback.
 */
package app.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.ui3.AdManager;
import app.library.DeferredPlayback;

import com.talnodor.api.models.AdDTO;


public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(Object first, Object second, Object third, int kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Bitmap thumbnail = (Bitmap) first;
                String url = (String) second;
                ImageView target = (ImageView) third;
                // The tag check skips recycled views: if the ImageView has since been bound to
                // another URL, the stale frame is dropped.
                if (thumbnail != null && url.equals(target.getTag())) target.setImageBitmap(thumbnail);
                return;
            }
            default: {
                AdManager mgr = (AdManager) first;
                AdDTO ad = (AdDTO) second;
                DeferredPlayback cb = (DeferredPlayback) third;
                // The loading flag makes this branch run at most once per AdManager; a repeated
                // post returns here.
                if (mgr.loading) return;
                mgr.loading = true;
                mgr.logAd(ad, "interrupted");
                Context appCtx = mgr.appContext.getApplicationContext();
                // Stores the interruption time in the same preferences file under
                // "last_ad_timestamp".
                appCtx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("last_ad_timestamp", System.currentTimeMillis())
                        .apply();
                mgr.release();
                mgr.dismissSheet();
                // The callback runs last, after the ad has been released and its sheet dismissed.
                cb.run();
            }
        }
    }
}
