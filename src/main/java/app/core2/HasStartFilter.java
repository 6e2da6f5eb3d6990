/*
 * Keeps agenda events whose start text is non-null and non-empty; whitespace-only starts still
 * pass.
 */
package app.core2;

import com.talnodor.api.models.AgendaEvent;

import java.util.function.Predicate;

public final class HasStartFilter implements Predicate {
    @Override
    public final boolean test(Object obj) {
        AgendaEvent event = (AgendaEvent) obj;
        String start = event.getStart();
        return start != null && !start.isEmpty();
    }
}
