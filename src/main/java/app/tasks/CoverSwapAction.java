package app.tasks;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talnodor.slyradiotv.MainActivity;

/**
 * End of the blurred-cover fade (FadeInCoverTarget, kind 1): the new bitmap moves to the blur
 * view under the transition layer, then the layer is hidden and made opaque again for the next
 * fade.
 */
public final class CoverSwapAction implements Runnable {
    public final MainActivity activity;
    public final ImageView blurView;
    public final Bitmap bitmap;
    public final int kind;

    public CoverSwapAction(MainActivity activity, ImageView blurView, Bitmap bitmap, int kind) {
        this.activity = activity;
        this.blurView = blurView;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public final void run() {
        blurView.setImageBitmap(bitmap);
        ImageView transitionView = activity.backgroundBlurTransition;
        if (transitionView != null) {
            transitionView.setVisibility(View.GONE);
            transitionView.setAlpha(1f);
        }
    }
}
