package app.chat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.imageengine.LoadFailure;
import app.imagerequest.ImageLoadListener;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Load failure hides the avatar image; success hides fallbackText. Neither view is ever made
 * visible again here.
 */
public final class DrawableLoadCallback implements ImageLoadListener<Drawable> {
    public final ShapeableImageView avatar;
    public final TextView fallbackText;

    public DrawableLoadCallback(ShapeableImageView avatar, TextView fallbackText) {
        this.avatar = avatar;
        this.fallbackText = fallbackText;
    }

    @Override
    public void onLoadFailed(LoadFailure failure) {
        this.avatar.setVisibility(View.GONE);
    }

    @Override
    public void onResourceReady(Drawable resource) {
        // fallbackText is optional and may be null. avatar is not null-checked.
        if (this.fallbackText != null) this.fallbackText.setVisibility(View.GONE);
    }
}
