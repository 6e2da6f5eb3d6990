/*
 * Stand-in for com.github.chrisbanes:PhotoView (not served by the registries reachable here): an
 * image view that reports taps as fractions of its size. Only the members the app calls.
 */
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** A finger lifted on the view is a tap, reported at x and y as fractions of the view's size. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
            photoTapListener.onPhotoTap(this, event.getX() / getWidth(), event.getY() / getHeight());
            return true;
        }
        return super.onTouchEvent(event) || photoTapListener != null;
    }
}
