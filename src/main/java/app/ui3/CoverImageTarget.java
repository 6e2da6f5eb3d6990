package app.ui3;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import jp.wasabeef.glide.transformations.BlurTransformation;

import app.ui2.ActionHandler2;
import callbacks.ResultHandler;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

// Glide target that shows the loaded cover on the player views and themes the player background from it.
public final class CoverImageTarget extends CustomTarget {
    public final MainActivity activity;

    public CoverImageTarget(MainActivity activity) {
        super(1024, 1024);
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {}

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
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

        new Palette.Builder(bmp).generate(new ActionHandler2(this, 15));

        // Extract palette colors from the cover
        new Palette.Builder(bmp).generate(new ResultHandler(this, 12));

        // Mirror the same cover onto the player background.
        // Guards: view exists, activity alive, background mode active.
        boolean destroyed = activity2.isFinishing() || activity2.isDestroyed();
        // The palette work above still runs on a finishing activity. Only the background update
        // below is skipped.
        if (destroyed) return;
        boolean coverBgActive = activity2.coverBackgroundActive;
        // With the cover background active, the "light" mode is shown as blur
        String mode = PreferenceManager.getDefaultSharedPreferences(activity2).getString("player_bg_mode", "light");
            if (coverBgActive && "light".equals(mode)) mode = "blur";
        // Each mode applies only when its own view exists. An unknown mode or a missing view
        // leaves the background unchanged.
        if ("blur".equals(mode) && activity2.backgroundBlurView != null) {
            float percent = PreferenceManager.getDefaultSharedPreferences(activity2).getInt("player_blur_level", 50);
            // The stored level is scaled by 0.25 and clamped to 1..25. The default 50 gives
            // round(12.5) = 13, 0 gives 1 and 200 gives 25.
            int radius = Math.max(1, Math.min(25, Math.round(percent * 0.25f)));
            RequestBuilder<Bitmap> req = Glide.with(activity2).asBitmap().load(bmp).transform(new BlurTransformation(radius, 2));
            // The blurred result goes to FadeInCoverTarget, which fades it in.
            req.into(new FadeInCoverTarget(activity2));
        } else if ("halo".equals(mode) && activity2.haloView != null) {
            // Halo color from the cover palette
            new Palette.Builder(bmp).generate(new ActionHandler2(activity2, 14));
        } else if ("solid".equals(mode) && activity2.backgroundSolidView != null) {
            // Solid background color from the cover palette
            new Palette.Builder(bmp).generate(new SpeechAndPaletteCallback(activity2));
        } else if ("gradient".equals(mode) && activity2.backgroundGradientView != null) {
            // Gradient background from the cover palette
            new Palette.Builder(bmp).generate(new GradientBackgroundListener(activity2));
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {}
}
