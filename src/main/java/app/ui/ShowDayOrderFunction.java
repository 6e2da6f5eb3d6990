package app.ui;

import com.talnodor.api.models.Show;

import java.util.List;
import java.util.Locale;
import java.util.function.ToIntFunction;

/**
 * Maps a show to the position of its day in the week order; unknown days sort last.
 */
public final class ShowDayOrderFunction implements ToIntFunction {

    @Override
    public final int applyAsInt(Object obj) {
        Show show = (Show) obj;

        List<String> dayNames = ShowsAdapter.DAY_NAMES;
        String dayString = show.getJour();

        // A missing day gets the same rank as an unrecognized one.
        if (dayString == null) {
            return dayNames.size();
        }

        // This is a substring match. The first DAY_NAMES entry contained in the text wins, so the
        // list order settles any overlaps.
        String normalizedDay = dayString.trim().toLowerCase(Locale.FRENCH);

        for (int i = 0; i < dayNames.size(); i++) {
            if (normalizedDay.contains(dayNames.get(i))) {
                return i;
            }
        }

        return dayNames.size();
    }
}
