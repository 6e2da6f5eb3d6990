package app.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.talnodor.fragment.BiosArtistFragment;

/**
 * Glide bitmap target for the artist photo. Once the bitmap is shown, a palette is
 * generated from it asynchronously.
 */
public final class BioArtistImageTarget extends CustomTarget {

    public final BiosArtistFragment fragment;

    public BioArtistImageTarget(BiosArtistFragment fragment) {
        super(1024, 1024);
        this.fragment = fragment;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        fragment.artistPhotoView.setImageBitmap(bitmap);

        // The bitmap is set before the palette work starts, so the photo does not wait for it.
        Palette.from(bitmap).generate(new ResultListener(this, 0));
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
