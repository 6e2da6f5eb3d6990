/*
 * Loads an image URL into an ImageView through Glide, with an optional round letter avatar as the
 * fallback. loadInto first forces https and builds the avatar, then picks one of two Glide chains:
 * SVG URLs decode to a PictureDrawable, and the others take the default raster path with
 * centerCrop. Both chains apply circleCrop with no disk cache when circle is set, and both show
 * the avatar on error. createInitialsAvatar draws that avatar.
 */
package app.core2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.util.Locale;

public final class ImageLoader {

    public static String upgradeToHttps(String url) {
        if (url != null && url.regionMatches(true, 0, "http://", 0, 7)) {
            return "https://" + url.substring(7);
        }
        return url;
    }

    /**
     * Matches only URLs ending in ".svg" after ROOT lowercasing. A query or fragment after the
     * extension sends the URL down the raster branch.
     */
    public static boolean isSvgUrl(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).endsWith(".svg");
    }

    public static void loadInto(RequestManager requestManager, String url, ImageView imageView, boolean circle, String fallbackInitials) {
        if (imageView == null) return;

        url = upgradeToHttps(url);

        Drawable fallbackDrawable = null;
        // The avatar is built whenever fallbackInitials is non-null, before the URL is checked, so
        // it serves both the blank-URL case and Glide's error drawable. An empty string yields
        // "?"; otherwise only the first character is kept, uppercased.
        if (fallbackInitials != null) {
            Context context = imageView.getContext();
            String safeText = (fallbackInitials.isEmpty()) ? "?" : fallbackInitials.substring(0, 1).toUpperCase();
            Bitmap avatar = createInitialsAvatar(context, safeText);
            fallbackDrawable = new BitmapDrawable(context.getResources(), avatar);
        }


        // A null or whitespace-only URL starts no request. The avatar is set if there is one;
        // otherwise the view keeps what it already showed.
        if (url == null || url.trim().isEmpty()) {
            if (fallbackDrawable != null) imageView.setImageDrawable(fallbackDrawable);
            return;
        }

        if (isSvgUrl(url)) {
            BaseRequestOptions req = requestManager
                    .as(PictureDrawable.class)
                    .load(url);

            RequestBuilder glideReq;
            // Round SVGs skip the disk cache entirely, while square SVGs cache only the downloaded
            // source data.
            if (circle) {
                glideReq = (RequestBuilder) ((RequestBuilder) req.diskCacheStrategy(DiskCacheStrategy.NONE)).circleCrop();
            } else {
                glideReq = (RequestBuilder) req.diskCacheStrategy(DiskCacheStrategy.DATA);
            }
            if (fallbackDrawable != null) {
                glideReq = (RequestBuilder) glideReq.error(fallbackDrawable);
            }
            glideReq.into(imageView);
            return;
        }

        // HTTP/raster
        BaseRequestOptions req = requestManager
                .load(url)
                .centerCrop();

        RequestBuilder glideReq;
        // Round raster images are center-cropped and then circle-cropped with no disk cache;
        // square ones cache both the source and the transformed result (ALL).
        if (circle) {
            glideReq = (RequestBuilder) ((RequestBuilder) req.diskCacheStrategy(DiskCacheStrategy.NONE)).circleCrop();
        } else {
            glideReq = (RequestBuilder) req.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (fallbackDrawable != null) {
            glideReq = (RequestBuilder) glideReq.error(fallbackDrawable);
        }
        glideReq.into(imageView);
    }

    public static Bitmap createInitialsAvatar(Context context, String text) {
        if (text == null || text.isEmpty()) {
            text = "?";
        }

        // 48 dp converted to pixels for this screen, e.g. 96 px at density 2.0, which with the 0.5
        // factor below gives a 48 px letter.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics()); // taille fixe
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Choisir une couleur à partir du hash du texte
        int[] colors = {
                0xFFEF5350, 0xFFAB47BC, 0xFF5C6BC0, 0xFF29B6F6, 0xFF26A69A,
                0xFF66BB6A, 0xFFFFCA28, 0xFFFFA726, 0xFF8D6E63
        };
        // The same text always picks the same color: for "A" the hash is 65, and 65 % 9 gives
        // index 2.
        int colorIndex = Math.abs(text.toUpperCase().hashCode()) % colors.length;

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(colors[colorIndex]);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, bgPaint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(size * 0.5f);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        // Subtracting the glyph bounds' exact center from the middle shifts the baseline, so the
        // letter's measured center, not its baseline, sits at the circle's center.
        float y = (size / 2f) - bounds.exactCenterY();
        canvas.drawText(text, size / 2f, y, textPaint);

        return bitmap;
    }

}
