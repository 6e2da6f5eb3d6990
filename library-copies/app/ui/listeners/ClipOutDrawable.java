/*
 * A shape drawable whose subclass paints the shape everywhere except inside a clip rectangle held
 * in a ClipDrawableState. setClipBounds edits that rectangle in place and invalidates only when
 * the bounds change. ClipOutRectDrawable cuts the rectangle out with clipOutRect, or draws
 * normally while the rectangle is empty. The state's newDrawable builds a ClipOutRectDrawable
 * bound to that same state.
 */
package app.ui.listeners;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.shape.ShapeBackgroundDrawable;
import app.shape.ShapeModel;

public class ClipOutDrawable extends ShapeBackgroundDrawable {
    public static final int DEFAULT_FLAG = 0;

    public ClipDrawableState state;

    public ClipOutDrawable(ShapeBackgroundDrawable.ShapeState state) {
        super(state);
    }

    @Override
    public final Drawable mutate() {
        // mutate wraps the state in a new ClipDrawableState. The copy constructor keeps the same
        // RectF, though, so the clip bounds stay shared with drawables built from the old state.
        this.state = new ClipDrawableState(this.state);
        return this;
    }

    public final void setClipBounds(float left, float top, float right, float bottom) {
        RectF r = this.state.clipRect;
        // Uses exact float comparison. Bounds identical to the current ones return without
        // invalidating, which avoids a redraw.
        if (left == r.left && top == r.top && right == r.right && bottom == r.bottom) {
            return;
        }
        r.set(left, top, right, bottom);
        invalidateSelf();
    }

    public static final class ClipOutRectDrawable extends ClipOutDrawable {
        public ClipOutRectDrawable(ShapeBackgroundDrawable.ShapeState state) {
            super(state);
        }

        @Override
        public final void drawShape(Canvas canvas) {
            ClipDrawableState state = this.state;
            if (state.clipRect.isEmpty()) {
                super.drawShape(canvas);
                return;
            }
            // save and restore confine the clip-out to this one shape draw, leaving the canvas
            // unclipped for later drawing.
            canvas.save();
            canvas.clipOutRect(this.state.clipRect);
            super.drawShape(canvas);
            canvas.restore();
        }
    }

    public static final class ClipDrawableState extends ShapeBackgroundDrawable.ShapeState {
        public final RectF clipRect;

        public ClipDrawableState(ClipDrawableState state) {
            super(state);
            this.clipRect = state.clipRect;
        }

        @Override
        public final Drawable newDrawable() {
            ClipOutRectDrawable out = new ClipOutRectDrawable(this);
            out.state = this;
            out.invalidateSelf();
            return out;
        }

        public ClipDrawableState(ShapeModel shapeAppearance, RectF rectF) {
            super(shapeAppearance);
            this.clipRect = rectF;
        }
    }
}
