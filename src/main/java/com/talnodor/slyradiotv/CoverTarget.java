package com.talnodor.slyradiotv;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import requests.LoadListener;

import engine.LoadException;

/**
 * Cover load listener. On failure it clears the view's cover URL tag so the view no longer records
 * the failed URL.
 */
public final class CoverTarget implements LoadListener<Drawable> {
    public final ImageView imageView;

    public CoverTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onFailed(LoadException error) {
        imageView.setTag(com.talnodor.slywebradio.R.id.tag_cover_url, null);
    }

    @Override
    public final void onLoaded(Object obj) {}
}
