package com.talnodor.slyradiotv;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import transitions.TransitionEffect;

/**
 * Loads a drawer menu icon at 128x128 into the menu item. If loading fails, the entry's bundled
 * icon resource is used instead.
 */
public final class IconTarget extends targets.SizedTarget {
    public final MenuItem item;
    public final DrawerMenu.DrawerMenuEntry entry;

    public IconTarget(MenuItem item, DrawerMenu.DrawerMenuEntry entry) {
        super(128, 128);
        this.item = item;
        this.entry = entry;
    }

    @Override
    public final void onFailed(Drawable drawable) {
        item.setIcon(entry.iconRes);
    }

    @Override
    public final void onReady(Object d, TransitionEffect t) {
        item.setIcon((Drawable) d);
    }

    @Override
    public final void onCleared(Drawable drawable) {

    }
}
