package app.ui3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.ui2.ActionHandler2;
import callbacks.ResultHandler;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

// Glide target that shows the loaded cover on the player views and themes the player background from it.
public final class CoverImageTarget extends g7.c_2 {
    public final MainActivity activity;

    public CoverImageTarget(MainActivity activity) {
        super(1024, 1024);
        this.activity = activity;
    }

    @Override
    public final void f(Drawable drawable) {}

    @Override
    public final void h(Object resource, h7.f_2 transition) {
        Bitmap bmp = (Bitmap) resource;

        MainActivity activity = this.activity;
        ImageView castIcon = activity.castIcon;
        MainActivity activity2 = this.activity;
        // Each view may be absent from the layout, so every one is null-checked. The two small
        // covers are tagged with currentTitle alongside the bitmap.
        if (castIcon != null) {
            castIcon.setImageBitmap(bmp);
            activity2.castIcon.setTag(R.id.tag_cover_url, activity2.currentTitle);
        }

        ImageView squareCoverView = activity2.squareCoverView;
        if (squareCoverView != null) {
            squareCoverView.setImageBitmap(bmp);
            activity2.squareCoverView.setTag(R.id.tag_cover_url, activity2.currentTitle);
        }

        ImageView bigCover = activity2.bigCover;
        if (bigCover != null) {
            bigCover.setImageBitmap(bmp);
        }

        new w4.b_2.b_3(bmp).b(new ActionHandler2(this, 15));

        // Extract palette colors from the cover
        new w4.b_2.b_3(bmp).b(new ResultHandler(this, 12));

        // Mirror the same cover onto the player background.
        // Guards: view exists, activity alive, background mode active.
        boolean destroyed = activity2.isFinishing() || activity2.isDestroyed();
        // The palette work above still runs on a finishing activity. Only the background update
        // below is skipped.
        if (destroyed) return;
        boolean coverBgActive = activity2.coverBackgroundActive;
        // With the cover background active, the "light" mode is shown as blur
        String mode = x4.a_2.a(activity2).getString("player_bg_mode", "light");
            if (coverBgActive && "light".equals(mode)) mode = "blur";
        // Each mode applies only when its own view exists. An unknown mode or a missing view
        // leaves the background unchanged.
        if ("blur".equals(mode) && activity2.backgroundBlurView != null) {
            float percent = x4.a_2.a(activity2).getInt("player_blur_level", 50);
            // The stored level is scaled by 0.25 and clamped to 1..25. The default 50 gives
            // round(12.5) = 13, 0 gives 1 and 200 gives 25.
            int radius = Math.max(1, Math.min(25, Math.round(percent * 0.25f)));
            com.bumptech.glide.l_2<Bitmap> req = (com.bumptech.glide.l_2) com.bumptech.glide.c_2.c(activity2).e(activity2).d().b0(bmp).O(new pf.b_2(radius, 2));
            // The blurred result goes to FadeInCoverTarget, which fades it in.
            req.Z(new FadeInCoverTarget(activity2), null, req, j7.e_2.a);
        } else if ("halo".equals(mode) && activity2.haloView != null) {
            // Halo color from the cover palette
            new w4.b_2.b_3(bmp).b(new ActionHandler2(activity2, 14));
        } else if ("solid".equals(mode) && activity2.backgroundSolidView != null) {
            // Solid background color from the cover palette
            new w4.b_2.b_3(bmp).b(new SolidBackgroundTarget(activity2));
        } else if ("gradient".equals(mode) && activity2.backgroundGradientView != null) {
            // Gradient background from the cover palette
            new w4.b_2.b_3(bmp).b(new GradientBackgroundTarget(activity2));
        }
    }

    @Override
    public final void k(Drawable drawable) {}
}
