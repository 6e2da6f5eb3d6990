package app.core2;

import com.talnodor.api.models.AgendaEvent;

import java.util.function.Function;

/**
 * Sort key of an event: its start as the server writes it ("yyyy-MM-dd HH:mm:ss"), which orders
 * as text the same way as in time. A missing start sorts first.
 */
public final class EventStartMapper implements Function<Object, String> {
    @Override
    public final String apply(Object obj) {
        String start = ((AgendaEvent) obj).getStart();
        return start != null ? start : "";
    }
}
