package app.core2;

import java.util.function.BiFunction;

/**
 * Adds two boxed Integers; a null argument throws. The sum wraps, e.g. MAX_VALUE + 1 gives
 * MIN_VALUE.
 */
public final class IntegerSumFunction implements BiFunction {
    @Override
    public final Object apply(Object left, Object right) {
        return Integer.sum(((Integer) left), ((Integer) right));
    }
}
