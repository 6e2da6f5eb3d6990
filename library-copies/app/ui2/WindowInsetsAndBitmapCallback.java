// Library cases cut from src/main/java/app/ui2/WindowInsetsAndBitmapCallback.java (not built): the
// play-services-cast-framework notification bitmap 16:9 letterbox callback (zza, q8.a_2), the material
// AppBarLayout insets listener (a, t0.p_2) and play-services-measurement isLoggable (isReady), merged
// by R8 into a class the app uses only as its HomeFragment holder for the live cards.
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Objects;
import java.util.WeakHashMap;

    /** Letterboxes the loaded bitmap into a 16:9 frame before handing it on. */
    @Override
    public void zza(Bitmap bitmap) {
        Bitmap letterboxed;
        t8.b_2 logger = q8.o_2.v;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Height is rounded to the nearest pixel. For 1280x960, i = 720 and top = -120, so 120
            // px are cropped at the top and at the bottom. A shorter source gets bars instead.
            int i = (int) ((width * 9.0f) / 16.0f + 0.5f);
            float scaledHeight = i;
            float originalHeight = height;
            float top = ((scaledHeight - originalHeight) / 2.0f) + 0.0f;
            RectF rectF = new RectF(0.0f, top, width, originalHeight + top);
            Bitmap.Config config = bitmap.getConfig();
            // getConfig may return null, so ARGB_8888 is used as the fallback.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            letterboxed = Bitmap.createBitmap(width, i, config);
            new Canvas(letterboxed).drawBitmap(bitmap, null, rectF, null);
        } else {
            // A null input is still forwarded, as null.
            letterboxed = null;
        }
        ((q8.o_2) this.target).e(letterboxed, 0);
    }

    @Override
    public t0.q0_2 a(View view, t0.q0_2 insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        WeakHashMap<View, t0.l0_2> weakHashMap = t0.d0_2.a;
        // Insets are stored only when the bar fits system windows.
        t0.q0_2 newInsets = appBarLayout.getFitsSystemWindows() ? insets : null;
        // Layout is requested only when the stored insets change.
        if (!Objects.equals(appBarLayout.r, newInsets)) {
            appBarLayout.r = newInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.G != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    public boolean isReady() {
        q9.b2_2 measurementRuntime = (q9.b2_2) this.target;
        if (TextUtils.isEmpty(measurementRuntime.b)) {
            q9.v0_2 logUtils = measurementRuntime.t;
            q9.b2_2.d(logUtils);
            if (logUtils.m(3)) {
                return true;
            }
        }
        return false;
    }
