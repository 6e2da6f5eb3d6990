/*
 * Glide target, sized 1024×1024, for the already-blurred cover. It fades the bitmap in on the
 * activity's transition layer over 500 ms. A CoverSwapAction built with the blur view and the
 * bitmap then runs at the end. If there is no transition layer, the bitmap is set straight on the
 * blur view.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import app.tasks.CoverSwapAction;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.talnodor.slyradiotv.MainActivity;

// Blur cover: fades the blurred cover in over 500ms on the transition layer.
public final class FadeInCoverTarget extends CustomTarget {
    public final MainActivity activity;

    public FadeInCoverTarget(MainActivity activity) {
        super(1024, 1024);
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Bitmap bmp = (Bitmap) resource;
        ImageView blurView = activity.backgroundBlurView;
        // Without a blur view there is nowhere to show the result, so it is dropped.
        if (blurView == null) return;
        ImageView transitionView = activity.backgroundBlurTransition;
        if (transitionView == null) { blurView.setImageBitmap(bmp); return; }
        transitionView.setImageBitmap(bmp);
        transitionView.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 before animating, so each new cover fades in from fully transparent
        // even if the layer was left visible.
        transitionView.setAlpha(0f);
        transitionView.animate().alpha(1f).setDuration(500).setInterpolator(new DecelerateInterpolator())
            .withEndAction(new CoverSwapAction(activity, blurView, bmp, 1)).start();
    }

    /**
     * Nothing is cleared here, so the last bitmap shown stays on screen.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {}
}
