/*
 * Glide target that puts a downloaded image, requested at 128 by 128 pixels, into a menu item's
 * icon, and falls back to the navigation entry's bundled icon resource when the load fails.
 */
package com.talnodor.slyradiotv;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public final class MenuIconTarget extends CustomTarget {
    public final MenuItem menuItem;
    public final NavigationRegistry.NavigationEntry navItem;

    public MenuIconTarget(MenuItem menuItem, NavigationRegistry.NavigationEntry navItem) {
        super(128, 128);
        this.menuItem = menuItem;
        this.navItem = navItem;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        menuItem.setIcon((Drawable) resource);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        menuItem.setIcon(navItem.iconRes);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {}
}
