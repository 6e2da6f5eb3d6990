/*
 * Function that maps each LrcLine to its text alone. Any other input type throws
 * ClassCastException.
 */
package app.ui3;

import com.talnodor.api.models.LrcLine;

import java.util.function.Function;

public final class LrcLineTextMapper implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((LrcLine) obj).text();
    }
}
