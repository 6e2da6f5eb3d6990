/*
 * Draws nine rounded bars, aligned to the bottom edge and filled with a horizontal two-colour
 * gradient, as an animated level meter. setPlaying and the attach and detach callbacks go through
 * updateAnimation, which starts or drops a repeating ValueAnimator whose updates go to a
 * LiveWaveAnimatorListener built on this view. onDraw reads phase to vary each bar's height. When
 * the view is not playing, or the system animator duration scale is 0, the bars keep fixed resting
 * heights.
 */
package com.talnodor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.home.LiveWaveAnimatorListener;

public class LiveWaveView extends View {
    public static final int DEFAULT_STATE = 0;


    /**
     * Created lazily and set back to null whenever it is stopped, so each restart builds a fresh
     * animator.
     */
    public ValueAnimator animator;

    public final Paint paint = new Paint(1);
    /**
     * Angle in radians that onDraw adds to each bar's sine; the animator sweeps it from 0 to 2π.
     */
    public float phase = 0.0f;
    public boolean playing = false;
    public final RectF barRect = new RectF();

    public LiveWaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Runs the animator only while the view is playing, attached and animations are enabled. Every
     * other case, including the break out of the labelled block, reaches the cancel step at the
     * end. An exception while reading the setting is ignored and counts as animations enabled.
     */
    public final void updateAnimation() {
        stop:
        {
            if (this.playing && isAttachedToWindow()) {
                try {
                    // Animations are switched off system-wide
                    if (Settings.Global.getFloat(getContext().getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f) {
                        break stop;
                    }
                } catch (Throwable unused) {
                }
                if (this.animator == null) {
                    // One full sine cycle every 1100 ms with linear timing, and a repeat count of
                    // -1 (ValueAnimator.INFINITE), so the wave loops with no visible jump.
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(DEFAULT_STATE, 6.2831855f);
                    this.animator = ofFloat;
                    ofFloat.setDuration(1100L);
                    this.animator.setInterpolator(new LinearInterpolator());
                    this.animator.setRepeatCount(-1);
                    this.animator.addUpdateListener(new LiveWaveAnimatorListener(this));
                }
                // Calling this again while the animator runs changes nothing, so the cycle is not
                // restarted.
                if (!this.animator.isRunning()) {
                    this.animator.start();
                    return;
                }
                return;
            }
        }
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {

        // Cancelling on detach stops update callbacks from reaching a view that is no longer on
        // screen.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean animationsOff;
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The width is split into 17 slots: 9 bars and 8 gaps, each one bar wide, with bar i
        // starting at slot 2i; e.g. a width of 170 gives bars 10 wide at x = 0, 20, …, 160.
        float barWidth = width / 17.0f;
        float cornerRadius = barWidth / 2.0f;
        for (int i = DEFAULT_STATE; i < 9; i++) {
            // Resting height fraction by i mod 3: 0.18, 0.25 or 0.32.
            float level = 0.18f + ((i % 3) * 0.07f);
            if (this.playing) {
                try {
                    animationsOff = Settings.Global.getFloat(getContext().getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f;
                } catch (Throwable unused) {
                    animationsOff = false;
                }
                if (!animationsOff) {
                    // While animating, |sin(phase + 0.85i)| × 0.78 is scaled by a fixed per-bar
                    // factor 0.65 + 0.35·cos(1.3i), which lies between 0.3 and 1.0, and then 0.22
                    // is added; e.g. at i = 0 and phase π/2 this gives 0.78 + 0.22 = 1.0, the full
                    // height.
                    float amplitude = Math.abs((float) Math.sin((this.phase + (i * 0.85f)))) * 0.78f;
                    level = (((((float) Math.cos(i * 1.3f)) * 0.35f) + 0.65f) * amplitude) + 0.22f;
                }
            }
            float viewHeight = height;
            float barHeight = viewHeight * level;
            // A bar is never shorter than it is wide, so its rounded ends stay whole.
            if (barHeight < barWidth) {
                barHeight = barWidth;
            }
            float left = (i * 2) * barWidth;
            RectF rectF = this.barRect;
            rectF.set(left, viewHeight - barHeight, left + barWidth, viewHeight);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.paint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient runs across the new width, so it must be rebuilt whenever the size changes;
        // the two ARGB ints are its left and right colours.
        this.paint.setShader(new LinearGradient(0.0f, 0.0f, w, 0.0f, -16731905, -53867, Shader.TileMode.CLAMP));
    }

    public void setPlaying(boolean playing) {
        // Setting the same value does nothing; a real change re-checks the animator and redraws,
        // which also draws the resting frame after stopping.
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        updateAnimation();
        invalidate();
    }
}
