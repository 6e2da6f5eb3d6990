/*
 * Glide request listener that clears the cover-URL tag on its ImageView when a load fails. Both
 * callbacks return false, so Glide still does its normal handling and shows the error placeholder
 * or sets the loaded image.
 */
package com.talnodor.slyradiotv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

public final class CoverTarget implements RequestListener<Drawable> {
    public final ImageView imageView;

    public CoverTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Clearing the tag means the view no longer records a URL whose image did not load.
        imageView.setTag(com.talnodor.slywebradio.R.id.tag_cover_url, null);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
