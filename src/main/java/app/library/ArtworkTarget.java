/*
 * Receives a cover bitmap that Glide loads at a requested 128 by 128 size and starts an
 * asynchronous Palette colour extraction on it. The result goes to an ActionDispatcher built from
 * this target, which exposes the owning PlayerViewHolder.
 */
package app.library;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ui2.ActionDispatcher;

/** Glide target (128x128) that runs a palette extraction on the loaded cover bitmap. */
public final class ArtworkTarget extends CustomTarget<Bitmap> {
    public final PlayerViewHolder owner;

    public ArtworkTarget(PlayerViewHolder owner) {
        super(128, 128);
        this.owner = owner;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        Bitmap bitmap = (Bitmap) resource;
        new Palette.Builder(bitmap).generate(new ActionDispatcher(this, 6));
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {}
}
