/*
 * Supplies a long sort key for shows: the reference show maps to -1, and every other show maps to
 * its value in the durations map.
 */
package app.ui2;

import com.talnodor.api.models.Show;

import java.util.HashMap;
import java.util.function.ToLongFunction;

public final class ShowIdFunction implements ToLongFunction {
    public final Show show;
    public final HashMap durations;

    public ShowIdFunction(Show show, HashMap durations) {
        this.show = show;
        this.durations = durations;
    }

    @Override
    public final long applyAsLong(Object item) {
        Show candidate = (Show) item;
        // The reference show always sorts first
        if (candidate == this.show) {
            return -1L;
        }
        // Any other show must have an entry: a missing key unboxes null and throws
        // NullPointerException. The check above uses identity, so an equal but distinct Show
        // object goes through this lookup.
        return (Long) durations.get(candidate);
    }
}
