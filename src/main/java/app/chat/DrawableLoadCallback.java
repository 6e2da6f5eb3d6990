/*
 * Glide listener for drawable avatar loads that switches between the image and its text fallback.
 * A failure hides the image view. A success hides the fallback text. Both callbacks return false,
 * so Glide still carries out its default handling of the result.
 */
package app.chat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.google.android.material.imageview.ShapeableImageView;

public final class DrawableLoadCallback implements RequestListener<Drawable> {
    public final ShapeableImageView avatar;
    public final TextView fallbackText;

    public DrawableLoadCallback(ShapeableImageView avatar, TextView fallbackText) {
        this.avatar = avatar;
        this.fallbackText = fallbackText;
    }

    @Override
    public boolean onLoadFailed(GlideException failure, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Hiding the image leaves the letter avatar as the visible fallback, as long as it was
        // shown earlier.
        this.avatar.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The fallback text is optional and may be null.
        if (this.fallbackText != null) this.fallbackText.setVisibility(View.GONE);
        return false;
    }
}
