/*
 * Runnable that reads the selected colours of the start and end ColorWheelViews inside a root
 * view. It paints them as a rounded gradient on a separate preview view. first must be that root
 * View and second the preview.
 */
package app.ui2;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.talnodor.slywebradio.R;
import com.talnodor.utils.ColorWheelView;

public final class ViewTask
implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ViewTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Paints the preview with a gradient between the two selected colors.
        View root = (View)this.first;
        View preview = (View)this.second;
        // root must be non-null, or findViewById throws NullPointerException.
        ColorWheelView startWheel = (ColorWheelView)root.findViewById(R.id.color_start);
        ColorWheelView endWheel = (ColorWheelView)root.findViewById(R.id.color_end);
        // If either wheel is missing or there is no preview, the task does nothing.
        if (startWheel != null && endWheel != null && preview != null) {
            // The start colour is at the top and the end colour at the bottom.
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startWheel.getSelectedColor(), endWheel.getSelectedColor()});
            // The corner radius is in pixels.
            gradient.setCornerRadius(16.0f);
            preview.setBackground(gradient);
        }
    }
}
