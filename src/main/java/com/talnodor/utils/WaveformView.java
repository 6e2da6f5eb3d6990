/*
 * Draws a list of amplitudes as bars mirrored about the view's horizontal centre line. Bars up to
 * the playback fraction use progressPaint and the rest use wavePaint. Touches map the finger's x
 * position to a 0 to 1 fraction, store it and report it through OnSeekListener. setAmplitudes
 * copies the list and records its maximum so bar heights scale to fill the view. The constructor
 * fills in 100 random squared values so bars appear before any data is set.
 */
package com.talnodor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vue affichant une forme d'onde en barres, avec la progression de lecture
 * et la recherche au toucher.
 */
public class WaveformView extends View {

    public final Paint wavePaint;
    public final Paint progressPaint;
    public final Paint emptyPaint;

    public ArrayList<Float> amplitudes = new ArrayList<>();
    public float progress = 0f;
    /**
     * The divisor for bar heights; setAmplitudes keeps it above zero.
     */
    public float maxAmplitude = 1f;

    public OnSeekListener seekListener;

    public interface OnSeekListener {
        void onSeek(float progress);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int primaryColor = Color.parseColor("#2196F3");
        int progressColor = Color.parseColor("#1976D2");
        int emptyColor = Color.parseColor("#BDBDBD");

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(primaryColor);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setStrokeWidth(3f);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeWidth(3f);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setStrokeWidth(1f);

        amplitudes.clear();
        for (int i = 0; i < 100; i++) {
            float base = (float) Math.random();
            amplitudes.add(base * base);
        }
    }

    public static final int ZERO = 0;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (width <= 0 || height <= 0) return;

        // Si aucune amplitude, afficher une ligne
        if (amplitudes.isEmpty()) {
            float centerY = height / 2f;
            canvas.drawLine(0, centerY, width, centerY, emptyPaint);
            return;
        }

        // Bars are at least 5 px apart: a 300 px view with 100 amplitudes draws 60 bars, each 5 px
        // wide.
        int barCount = Math.min(amplitudes.size(), width / 5);
        if (barCount <= 0) barCount = 1;

        float barWidth = (float) width / barCount;
        float centerY = height / 2f;
        float maxBarHeight = centerY - 2;
        float whiteSpace = 1f;

        float progressX = width * progress;

        for (int i = 0; i < barCount; i++) {
            float x = i * barWidth + barWidth / 2;

            // Spreads the amplitudes over the bars: with 60 bars and 100 values, bar 30 reads
            // index 50; the min guards the last index.
            int ampIndex = Math.min((int) ((float) i / barCount * amplitudes.size()), amplitudes.size() - 1);
            float amplitude = amplitudes.get(ampIndex);

            // Half-height, scaled by maxAmplitude to at most centerY minus 2 px, and never below 1
            // px, so silent parts still show.
            float barHeight = Math.max(whiteSpace, maxBarHeight * (amplitude / maxAmplitude));

            float top = centerY - barHeight;
            float bottom = centerY + barHeight;

            // A bar counts as played when its centre is at or left of width times progress.
            boolean isPast = x <= progressX;
            Paint paintToUse = isPast ? progressPaint : wavePaint;

            // Each bar is 3 px wide, centred on x, whatever barWidth is.
            canvas.drawRect(x - 1.5f, top, x + 1.5f, bottom, paintToUse);
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Without data or a listener, touches go to the default View handling.
        if (amplitudes.isEmpty() || seekListener == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            // Returning true for ACTION_DOWN keeps the gesture, so the following MOVE events
            // arrive here.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float ratio = x / getWidth();
                // Clamped, since a drag can go past either edge.
                ratio = Math.max(0, Math.min(1, ratio));
                progress = ratio;

                seekListener.onSeek(ratio);

                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                return true;

            case MotionEvent.ACTION_CANCEL:
                return true;
        }

        return super.onTouchEvent(event);
    }

    // === API PUBLIQUE ===

    public void setAmplitudes(List<Float> amplitudes) {
        // Null or empty input is ignored, and the current bars stay.
        if (amplitudes == null || amplitudes.isEmpty()) return;

        this.amplitudes = new ArrayList<>(amplitudes);

        maxAmplitude = 0;
        for (float amp : amplitudes) {
            if (amp > maxAmplitude) maxAmplitude = amp;
        }
        // If no value is above zero, 1 is used so the bar-height division stays defined.
        if (maxAmplitude == 0) maxAmplitude = 1f;

        invalidate();
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, e.g. 1.3 becomes 1.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }
}
