package com.talnodor.slyradiotv;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a bottom navigation icon at 128x128 into the menu item. If loading fails, the entry's
 * bundled icon resource is used instead, as IconTarget does for the drawer.
 */
public final class NavIconTarget extends CustomTarget<Drawable> {
    public final MenuItem item;
    public final NavigationRegistry.NavigationEntry entry;

    public NavIconTarget(MenuItem item, NavigationRegistry.NavigationEntry entry) {
        super(128, 128);
        this.item = item;
        this.entry = entry;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        item.setIcon(entry.iconRes);
    }

    @Override
    public final void onResourceReady(Drawable d, Transition<? super Drawable> t) {
        item.setIcon(d);
    }

    /**
     * The menu item keeps the icon it shows; only the loaded drawable is released by Glide.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
