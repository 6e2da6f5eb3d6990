/*
 * Static helpers: a time-interval expiry check, and accessibility state descriptions for favorite
 * and like toggles.
 */
package app.util2;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.talnodor.slywebradio.R;

public final class ParcelHelper {
    public static boolean isExpired(long now, long lastTime, long interval) {
        // Expired when no time was recorded (lastTime <= 0), when the clock went backwards, or
        // when the interval has fully elapsed. For example, now 1000, lastTime 400 and interval
        // 600 give 600 >= 600, so the result is true.
        return lastTime <= 0 || now < lastTime || now - lastTime >= interval;
    }

    public static void setFavoriteStateDescription(View view, boolean favorite) {
        String string = view.getContext().getString(favorite ? R.string.state_favorite_on : R.string.state_favorite_off);
        ViewCompat.setStateDescription(view, string);
    }

    public static void setLikeStateDescription(View view, boolean liked) {
        String string = view.getContext().getString(liked ? R.string.state_like_on : R.string.state_like_off);
        ViewCompat.setStateDescription(view, string);
    }
}
