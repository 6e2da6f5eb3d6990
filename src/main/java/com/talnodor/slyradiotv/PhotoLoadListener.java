/*
 * Glide request listener that hides a progress bar when an image load finishes, whether it
 * succeeds or fails.
 */
package com.talnodor.slyradiotv;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

public class PhotoLoadListener implements RequestListener<Drawable> {

    private final ProgressBar progressBar;

    public PhotoLoadListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Returning false lets Glide continue its default handling, so the error drawable set on
        // the request is still shown.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) obj;
        progressBar.setVisibility(View.GONE);
        // Returning false lets Glide set the loaded drawable on the target itself.
        return false;
    }

}
