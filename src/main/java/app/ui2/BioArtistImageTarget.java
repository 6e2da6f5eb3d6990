package app.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.talnodor.fragment.BiosArtistFragment;

/**
 * Glide bitmap target for the artist photo. Once the bitmap is shown, a palette is
 * generated from it asynchronously.
 */
public final class BioArtistImageTarget extends g7.c_2 {

    public final BiosArtistFragment fragment;

    public BioArtistImageTarget(BiosArtistFragment fragment) {
        super(1024, 1024);
        this.fragment = fragment;
    }

    @Override
    public final void h(Object resource, h7.f_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        fragment.artistPhotoView.setImageBitmap(bitmap);

        // The bitmap is set before the palette work starts, so the photo does not wait for it.
        new w4.b_2.b_3(bitmap).b(new PaletteListener(this, 0));
    }

    @Override
    public final void k(Drawable placeholder) {
    }
}
