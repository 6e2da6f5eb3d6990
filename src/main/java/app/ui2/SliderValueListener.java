/*
 * Slider listener that ignores every value change, including user ones.
 */
package app.ui2;

import com.google.android.material.slider.Slider;

public final class SliderValueListener implements Slider.OnChangeListener {

    @Override
    public final void onValueChange(Slider slider, float speed, boolean fromUser) {
    }
}
