/*
 * Lets the user pick an ARGB colour from a hue/saturation wheel, a value bar and an alpha bar, all
 * drawn in one view. onSizeChanged lays out the three areas and renders the wheel bitmap once for
 * each size. onDraw tints the wheel by value, paints both gradient bars and places a thumb on each
 * area. onTouchEvent turns presses and drags into hue, saturation, value or alpha, setColor loads
 * a colour into the same four fields, and getSelectedColor combines them.
 */
package com.talnodor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View {
    /**
     * The wheel's geometry, set in onSizeChanged and used both for drawing and for touch
     * hit-testing.
     */
    public float centerX;
    public float centerY;
    public float radius;
    /**
     * Null until the first non-empty size; onDraw skips the wheel until then.
     */
    public Bitmap wheelBitmap;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF valueBarRect = new RectF();
    public final RectF alphaBarRect = new RectF();
    /**
     * The selection: hue in degrees from 0 to 360, saturation and value from 0 to 1, and alpha
     * from 0 to 255.
     */
    public float hue = 0.0f;
    public float saturation = 0.0f;
    public float value = 1.0f;
    public int alpha = 255;

    public ColorWheelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(dpToPx(4.0f));
        this.borderPaint.setColor(Color.parseColor("#40000000"));
        this.thumbPaint.setStyle(Paint.Style.STROKE);
        this.thumbPaint.setStrokeWidth(dpToPx(2.0f));
        this.thumbPaint.setColor(-1);
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public final void drawThumb(Canvas canvas, float x, float y) {
        // A 4dp translucent dark ring sits under a 2dp white ring of the same 9dp radius, so the
        // thumb stays visible on both light and dark colours.
        canvas.drawCircle(x, y, dpToPx(9.0f), this.borderPaint);
        canvas.drawCircle(x, y, dpToPx(9.0f), this.thumbPaint);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(this.alpha, new float[]{this.hue, this.saturation, this.value});
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.wheelBitmap != null) {
            // Darken the wheel according to the selected value
            int gray = Math.round(this.value * 255.0f);
            // MULTIPLY by a gray of value × 255 scales every channel; e.g. a value of 0.5 rounds
            // to gray 128 and about halves the brightness, so the bitmap need not be rebuilt when
            // value changes.
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.rgb(gray, gray, gray), PorterDuff.Mode.MULTIPLY);
            Paint wheelPaint = this.bitmapPaint;
            wheelPaint.setColorFilter(porterDuffColorFilter);
            canvas.drawBitmap(this.wheelBitmap, this.centerX - this.radius, this.centerY - this.radius, wheelPaint);
        }
        // The value bar runs from opaque black (-16777216) to the current hue and saturation at
        // full value, so the position along the bar matches value.
        int fullValueColor = Color.HSVToColor(new float[]{this.hue, this.saturation, 1.0f});
        RectF valueBar = this.valueBarRect;
        LinearGradient linearGradient = new LinearGradient(valueBar.left, valueBar.top, valueBar.right, valueBar.top, -16777216, fullValueColor, Shader.TileMode.CLAMP);
        Paint gradientPaint = this.barPaint;
        gradientPaint.setShader(linearGradient);
        float cornerRadius = dpToPx(6.0f);
        canvas.drawRoundRect(valueBar, cornerRadius, cornerRadius, gradientPaint);
        RectF alphaBar = this.alphaBarRect;
        // The alpha bar fades from fully transparent (0) to the opaque current colour.
        LinearGradient linearGradient2 = new LinearGradient(alphaBar.left, alphaBar.top, alphaBar.right, alphaBar.top, 0, Color.HSVToColor(255, new float[]{this.hue, this.saturation, this.value}), Shader.TileMode.CLAMP);
        gradientPaint.setShader(linearGradient2);
        float cornerRadius2 = dpToPx(6.0f);
        canvas.drawRoundRect(alphaBar, cornerRadius2, cornerRadius2, gradientPaint);
        // Uses the same polar mapping as the bitmap, with angle = hue and distance = saturation ×
        // radius; e.g. hue 90 and saturation 1 put the thumb directly below the centre, because y
        // grows downward.
        float angle = (float) Math.toRadians(this.hue);
        float distance = this.saturation * this.radius;
        drawThumb(canvas, (((float) Math.cos(angle)) * distance) + this.centerX, (distance * ((float) Math.sin(angle))) + this.centerY);
        drawThumb(canvas, valueBar.left + (valueBar.width() * this.value), valueBar.centerY());
        drawThumb(canvas, alphaBar.left + (alphaBar.width() * (this.alpha / 255.0f)), alphaBar.centerY());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float gap = dpToPx(14.0f);
        float barHeight = dpToPx(20.0f);
        float padding = dpToPx(6.0f);
        // The diameter is the smaller of the width less side padding and the height left after two
        // bars, two gaps and the top padding, but never less than 60dp.
        float wheelSize = Math.max(Math.min(w - (padding * 2.0f), h - (2.0f * (barHeight + gap)) - padding), dpToPx(60.0f));
        this.centerX = w / 2.0f;
        this.centerY = (wheelSize / 2.0f) + padding;
        this.radius = wheelSize / 2.0f;
        float barTop = this.centerY + this.radius + gap;
        float barRight = w - padding;
        RectF valueBar = this.valueBarRect;
        valueBar.set(padding, barTop, barRight, barTop + barHeight);
        // The alpha bar sits 0.7 of a gap below the value bar.
        this.alphaBarRect.set(padding, (0.7f * gap) + valueBar.bottom, barRight, (gap * 0.7f) + valueBar.bottom + barHeight);
        int size = Math.round(wheelSize);
        if (size <= 0) {
            return;
        }
        // Built pixel by pixel with setPixel, so the cost grows with the square of the size and is
        // paid on every size change.
        Bitmap wheel = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        float half = size / 2.0f;
        float[] hsv = {0.0f, 0.0f, 1.0f};
        // Hue follows the angle, saturation the distance from the centre
        for (int px = 0; px < size; px++) {
            for (int py = 0; py < size; py++) {
                float dx = px - half;
                float dy = py - half;
                float distance = (float) Math.sqrt((dy * dy) + (dx * dx));
                if (distance <= half) {
                    // atan2 gives -180 to 180 degrees, and negative results are shifted into 0 to
                    // 360 to serve as hue.
                    float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
                    if (degrees < 0.0f) {
                        degrees += 360.0f;
                    }
                    hsv[0] = degrees;
                    // The min keeps rounding at the rim from pushing saturation past 1.
                    hsv[1] = Math.min(1.0f, distance / half);
                    wheel.setPixel(px, py, Color.HSVToColor(255, hsv));
                } else {
                    // Pixels outside the circle are fully transparent.
                    wheel.setPixel(px, py, 0);
                }
            }
        }
        this.wheelBitmap = wheel;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // 0 is ACTION_DOWN and 2 is ACTION_MOVE; any other action, and any touch outside all three
        // areas, goes to the default handling.
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 2) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float dx = x - this.centerX;
            float dy = y - this.centerY;
            float distance = (float) Math.sqrt((dy * dy) + (dx * dx));
            RectF valueBar = this.valueBarRect;
            // The bars are tested before the wheel, so a touch inside a bar changes that bar even
            // when it also falls within the wheel's enlarged touch radius.
            if (valueBar.contains(x, y)) {
                // x maps linearly across the bar and is clamped to 0 to 1; e.g. a touch a quarter
                // of the way in sets value to 0.25.
                this.value = Math.max(0.0f, Math.min(1.0f, (x - valueBar.left) / valueBar.width()));
                invalidate();
                return true;
            }
            RectF alphaBar = this.alphaBarRect;
            if (alphaBar.contains(x, y)) {
                // Same mapping scaled to 0 to 255; e.g. a touch halfway gives 127.5, which rounds
                // to 128.
                this.alpha = Math.round(Math.max(0.0f, Math.min(255.0f, ((x - alphaBar.left) / alphaBar.width()) * 255.0f)));
                invalidate();
                return true;
            }
            // Touches up to 15% past the rim still count, and saturation is clamped to 1 so they
            // select the edge colour.
            if (distance <= this.radius * 1.15f) {
                float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (degrees < 0.0f) {
                    degrees += 360.0f;
                }
                this.hue = degrees;
                this.saturation = Math.max(0.0f, Math.min(1.0f, distance / this.radius));
                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setColor(int color) {
        float[] hsv = new float[3];
        // colorToHSV ignores alpha, so alpha is read separately from the same int.
        Color.colorToHSV(color, hsv);
        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.value = hsv[2];
        this.alpha = Color.alpha(color);
        invalidate();
    }
}
