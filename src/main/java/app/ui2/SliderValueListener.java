package app.ui2;

import com.google.android.material.slider.Slider;

public final class SliderValueListener implements Slider.a_2 {

    @Override
    public final void b(float speed) {
    }
}
