package app.ui2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.slider.LabelFormatter;

import app.library.PlayerViewHolder;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The kind value picks the role: kind 0 is the error consumer of the upload forms (errors are
 * ignored, the success consumer reports), kind 3 the label of the podcast progress slider. The
 * insets role pads a view with the system bars.
 */
public final class CompositeHandler implements Consumer<Object>, OnApplyWindowInsetsListener,
        LabelFormatter {
    public final int kind;
    /** Kind 3: the PlayerViewHolder whose podcast duration the slider spans. */
    public final Object target;

    public CompositeHandler(int kind) {
        this.kind = kind;
        this.target = null;
    }

    public CompositeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * For example, "Missing required properties:" with " arch" gives "Missing required properties:
     * arch".
     */
    public static String concat(String prefix, StringBuilder suffix) {
        return new StringBuilder(prefix).append((Object) suffix).toString();
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        // Applies only the top and bottom insets as padding and zeroes the left and right padding.
        view.setPadding(0, insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public void accept(Object value) {
        // Kind 0: errors are ignored.
    }

    /**
     * Kind 3: the slider runs from 0 to 100 percent of the episode; the label shows the matching
     * position as a time.
     */
    @NonNull
    @Override
    public String getFormattedValue(float value) {
        PlayerViewHolder holder = (PlayerViewHolder) this.target;
        long positionMs = (long) (holder.durationMs * (value / 100f));
        return PlayerViewHolder.formatTime(positionMs);
    }
}
