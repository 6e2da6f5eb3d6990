package app.ui2;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.slider.LabelFormatter;
import com.talnodor.slyradiotv.MainActivity;

import app.library.PlayerViewHolder;
import io.reactivex.rxjava3.functions.Consumer;

import okhttp3.OkHttpClient;

/**
 * The kind value picks the role (kind 0 the upload forms' error consumer, kind 3 the podcast
 * slider's label, any kind the insets listener), so one class can serve several
 * callback roles.
 */
public final class CompositeHandler
implements Consumer,
OnApplyWindowInsetsListener,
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

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        OkHttpClient okHttpClient = MainActivity.httpClient;
        // Applies only the top and bottom insets as padding and zeroes the left and right padding.
        view.setPadding(0, insets.getSystemWindowInsetTop(), 0, insets.getSystemWindowInsetBottom());
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public void accept(Object value) {
        // Errors are ignored.
        Throwable error = (Throwable)value;
    }

    /**
     * Kind 3: the slider runs from 0 to 100 percent of the episode; the label shows the matching
     * position as a time.
     */
    @Override
    public String getFormattedValue(float value) {
        PlayerViewHolder holder = (PlayerViewHolder) this.target;
        long positionMs = (long) (holder.durationMs * (value / 100f));
        return PlayerViewHolder.formatTime(positionMs);
    }
}
