/*
 * Draws 44 vertically centred rounded bars as a waveform, with one solid paint while playing and
 * another when not. updateAnimation runs a repeating 2600 ms ValueAnimator only while the view is
 * playing, attached, visible and not blocked by ReduceMotionChecker. It is called again by
 * setPlaying, by attach and by visibility changes, and the animator is stopped on detach. Updates
 * go to a WaveformAnimatorListener built on this view, and onDraw reads phase to move a travelling
 * wave across fixed per-bar base heights.
 */
package com.talnodor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.home.WaveformAnimatorListener;

import app.core2.ReduceMotionChecker;

public class PlayerWaveformView extends View {
    public static final int DEFAULT_STATE = 0;
    public final Paint activePaint = new Paint(1);
    public final Paint inactivePaint = new Paint(1);
    public ValueAnimator animator;
    public float phase = 0.0f;
    public boolean playing = false;
    public final RectF barRect = new RectF();

    public PlayerWaveformView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activePaint.setColor(-1828260);
        this.inactivePaint.setColor(-3814176);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this view.
        setImportantForAccessibility(2);
    }

    public final void updateAnimation() {
        // A visibility of 0 is VISIBLE. A hidden view stops and drops its animator, and becoming
        // visible again creates a new one through onVisibilityChanged.
        if (this.playing && isAttachedToWindow() && getVisibility() == 0 && !ReduceMotionChecker.isAnimationDisabled(getContext())) {
            if (this.animator == null) {
                // One 0 to 2π cycle every 2600 ms with linear timing, repeating without end (-1).
                ValueAnimator ofFloat = ValueAnimator.ofFloat(DEFAULT_STATE, 6.2831855f);
                this.animator = ofFloat;
                ofFloat.setDuration(2600L);
                this.animator.setInterpolator(new LinearInterpolator());
                this.animator.setRepeatCount(-1);
                this.animator.addUpdateListener(new WaveformAnimatorListener(this));
            }
            if (!this.animator.isRunning()) {
                this.animator.start();
                return;
            }
            return;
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

        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // 87 slots hold 44 bars and the 43 gaps between them, each one bar wide; bar i starts at
        // slot 2i, so the last bar ends exactly at the right edge (2×43 + 1 = 87).
        float barWidth = width / 87.0f;
        float cornerRadius = barWidth / 2.0f;
        for (int i = DEFAULT_STATE; i < 44; i++) {
            // A fixed, uneven base profile built from two sines of the index; its value lies
            // between 0.3 and 0.8.
            float abs = (Math.abs((float) Math.sin((i * 0.55f))) * 0.32f) + 0.3f;
            float abs2 = abs + (0.18f * Math.abs((float) Math.sin(((1.7f * i) + 0.6f))));
            float level;
            if (this.playing && !ReduceMotionChecker.isAnimationDisabled(getContext())) {
                // (0.5·sin + 0.5) runs from 0 to 1, giving a factor from 0.55 to 1.15 on the base,
                // capped at 1.0; e.g. a base of 0.8 at the sine's peak gives 1.15 × 0.8 = 0.92.
                level = Math.min(1.0f, (((((0.5f * ((float) Math.sin((this.phase + (0.42f * i))))) + 0.5f) * 0.6f) + 0.55f) * abs2));
            } else {
                // A still frame at 70% of the base profile, used when paused or when motion is
                // reduced.
                level = 0.7f * abs2;
            }
            float viewHeight = height;
            float barHeight = level * viewHeight;
            // Bars are never shorter than they are wide, so the rounded ends stay whole.
            if (barHeight < barWidth) {
                barHeight = barWidth;
            }
            float left = (i * 2) * barWidth;
            // Bars are centred vertically
            float top = (viewHeight - barHeight) / 2.0f;
            RectF rectF = this.barRect;
            rectF.set(left, top, left + barWidth, barHeight + top);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.playing ? this.activePaint : this.inactivePaint);
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    public void setPlaying(boolean playing) {
        if (this.playing == playing) {
            return;
        }
        this.playing = playing;
        updateAnimation();
        invalidate();
    }
}
