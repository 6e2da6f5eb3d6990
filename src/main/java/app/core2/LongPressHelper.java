package app.core2;

import android.view.View;

/**
 * Lets a child view (waveform, progress slider) pass its long press on to the message bubble, so
 * the message menu opens wherever the bubble is pressed.
 */
public final class LongPressHelper {

    public static void forwardLongPress(View source, View target) {
        if (source != null && target != null) {
            source.setOnLongClickListener(new ViewLongClickForwarder(target));
        }
    }
}
