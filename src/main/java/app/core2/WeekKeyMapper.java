package app.core2;

import com.talnodor.api.models.AgendaEvent;

import java.time.ZonedDateTime;
import java.time.temporal.WeekFields;
import java.util.function.Function;

/**
 * Groups an event under "year-week" of its start in the given week fields, e.g. "2024-15"; a start
 * that cannot be read goes under "0-0".
 */
public final class WeekKeyMapper implements Function<Object, String> {
    public final WeekFields weekFields;

    public WeekKeyMapper(WeekFields weekFields) {
        this.weekFields = weekFields;
    }

    @Override
    public final String apply(Object obj) {
        ZonedDateTime start = DateTimeUtil.parseTimestamp(((AgendaEvent) obj).getStart());
        if (start == null) return "0-0";
        return start.get(weekFields.weekBasedYear()) + "-" + start.get(weekFields.weekOfWeekBasedYear());
    }
}
