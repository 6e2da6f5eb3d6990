/*
 * Static pass-throughs to two platform calls. One sets mandatory system gesture insets on a
 * WindowInsets.Builder; the other records a ViewPager2's styleable attribute data with zero
 * default style attribute and zero default style resource.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.viewpager2.widget.ViewPager2;

public final class CompatHelper {

    public static void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void saveStyleableAttributes(ViewPager2 self, Context context, int[] attrs,
                                        AttributeSet attributeSet, TypedArray styleArray) {
            self.saveAttributeDataForStyleable(context, attrs, attributeSet, styleArray, 0, 0);
    }
}
