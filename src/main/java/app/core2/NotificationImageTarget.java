package app.core2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Posts an artist news notification once its image is loaded: the image becomes the large icon
 * and the expanded picture, with the news title under it. A failed load posts the notification as
 * it is, text only.
 */
public final class NotificationImageTarget extends CustomTarget<Bitmap> {
    public final ArtistNewsNotifier notifier;
    public final NotificationCompat.Builder builder;
    public final String text;
    public final int notificationId;

    public NotificationImageTarget(ArtistNewsNotifier notifier, NotificationCompat.Builder builder, String text, int notificationId) {
        this.notifier = notifier;
        this.builder = builder;
        this.text = text;
        this.notificationId = notificationId;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        builder.setLargeIcon(resource);
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).setSummaryText(text));
        notifier.notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        notifier.notificationManager.notify(notificationId, builder.build());
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
