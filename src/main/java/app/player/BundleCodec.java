package app.player;

import android.view.View;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page transformer of the tips pager: fades and shrinks the pages around the centre.
 */
public final class BundleCodec
        implements ViewPager2.PageTransformer {
    public final int variant;

    public BundleCodec(int variant) {
        this.variant = variant;
    }


    // Fades pages out and shrinks them slightly as they move away from the center.
    @Override
    public void transformPage(View view, float position) {
        // Pages more than one page width away are fully transparent.
        if (position < -1.0f || position > 1.0f) {
            view.setAlpha(0.0f);
            return;
        }
        float abs = Math.abs(position);
        view.setAlpha(1.0f - abs);
        // Scale never drops below 0.9 inside the range. For example, position 0.5 gives alpha 0.5
        // and scale max(0.9, 0.95) = 0.95, and position ±1 gives alpha 0 and scale 0.9.
        float max = Math.max(0.9f, 1.0f - (position == 0.0f ? 0.0f : Math.abs(position) * 0.1f));
        view.setScaleX(max);
        view.setScaleY(max);
    }

}
