package app.library;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Glide target (128x128) that runs a palette extraction on the loaded cover bitmap. */
public final class ArtworkTarget extends g7.c_2 {
    public final PlayerViewHolder owner;

    public ArtworkTarget(PlayerViewHolder owner) {
        // Requests a fixed 128x128 size.
        super(128, 128);
        this.owner = owner;
    }

    @Override
    public final void h(Object resource, h7.f_2 glideAnimation) {
        Bitmap bitmap = (Bitmap) resource;
        new w4.b_2.b_3(bitmap).b(new fe.a1_2(this, 6));
    }

    /**
     * Nothing to release on clear; the target keeps no reference to the bitmap.
     */
    @Override
    public final void k(Drawable placeholder) {}
}
