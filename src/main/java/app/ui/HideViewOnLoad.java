/*
 * Glide request listener that hides the holder's letter avatar once the image is ready, so the
 * letter no longer shows.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides the holder's loading view once the image has been delivered.
 */
public final class HideViewOnLoad implements RequestListener<Drawable> {
    public final AudienceEventAdapter.AudienceEventViewHolder holder;

    public HideViewOnLoad(AudienceEventAdapter.AudienceEventViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide run its own error handling, and the letter avatar stays
        // visible.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        View view = this.holder.letterAvatar;
        if (view != null) {
            // 8 is View.GONE; returning false below still lets Glide set the drawable on the
            // target.
            view.setVisibility(8);
        }
        return false;
    }
}
