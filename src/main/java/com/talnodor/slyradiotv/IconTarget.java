/*
 * Glide target that loads a 128×128 pixel drawable and sets it as the icon of a menu item. If the
 * load fails, the item falls back to its drawer entry's resource icon.
 */
package com.talnodor.slyradiotv;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class IconTarget extends CustomTarget<Drawable> {
    public final MenuItem item;
    public final DrawerMenuRegistry.DrawerMenuEntry entry;

    public IconTarget(MenuItem item, DrawerMenuRegistry.DrawerMenuEntry entry) {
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
        item.setIcon((Drawable) d);
    }

    /**
     * Does nothing, so the last icon that was set stays on the item after the request is cleared.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {

    }
}
