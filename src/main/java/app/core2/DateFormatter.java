package app.core2;

import android.content.Context;

import com.talnodor.slywebradio.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {

    public static final TimeZone parisTimeZone = TimeZone.getTimeZone("Europe/Paris");

    static {
        TimeZone.getTimeZone("UTC");
    }

    /**
     * Input is "yyyy-MM-dd HH:mm:ss" in Paris time and is shown in the device zone. For example,
     * 14:05:00 in Paris in winter (UTC+1) shows as 13h05 on a UTC device. Unparsable input is
     * returned unchanged.
     */
    public static String formatDate(Context context, String dateString) {
        if (dateString == null || dateString.isEmpty()) {
            return context.getString(R.string.date_unknown);
        }
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            inputFormat.setTimeZone(parisTimeZone);

            Date date = inputFormat.parse(dateString);
            TimeZone userTimeZone = TimeZone.getDefault();
            SimpleDateFormat outputFormat = new SimpleDateFormat("d MMMM yyyy, HH'h'mm", Locale.getDefault());
            outputFormat.setTimeZone(userTimeZone);
            return outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Under one minute gives "just now" and under 60 gives "N minutes ago". Anything else gives
     * today, yesterday or a full date, each with a time. Null, empty or unparsed input gives "".
     */
    public static String formatRelativeDate(Context context, String dateString) {
        if (dateString == null || dateString.isEmpty()) {
            return "";
        }
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            inputFormat.setTimeZone(parisTimeZone);
            Date date = inputFormat.parse(dateString);
            if (date == null) {
                return "";
            }
            TimeZone userTimeZone = TimeZone.getDefault();
            Locale locale = Locale.getDefault();

            long now = System.currentTimeMillis();
            long diffMs = now - date.getTime();
            long diffMinutes = diffMs / 60000;

            // The diffMs > 0 test sends future timestamps to the calendar branches, so a negative
            // minute count is never shown.
            if (diffMinutes < 60 && diffMs > 0) {
                if (diffMinutes < 1) {
                    return context.getString(R.string.date_just_now);
                }
                return context.getString(R.string.date_minutes_ago, Long.valueOf(diffMinutes));
            }
            SimpleDateFormat fullDateFormat = new SimpleDateFormat("d MMMM", locale);
            fullDateFormat.setTimeZone(userTimeZone);
            SimpleDateFormat timeFormat = new SimpleDateFormat("H'h'mm", locale);
            timeFormat.setTimeZone(userTimeZone);
            Calendar today = Calendar.getInstance(userTimeZone);
            Calendar messageDate = Calendar.getInstance(userTimeZone);
            messageDate.setTime(date);

            // Days are compared in the device zone, so "today" follows the user's midnight, not
            // Paris's.
            boolean isToday = today.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == messageDate.get(Calendar.DAY_OF_YEAR);
            Calendar yesterday = Calendar.getInstance(userTimeZone);
            // Calendar arithmetic crosses year boundaries: on 1 January, yesterday's YEAR is the
            // previous year.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            boolean isYesterday = yesterday.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == messageDate.get(Calendar.DAY_OF_YEAR);

            if (isToday) {
                return context.getString(R.string.date_today_at, timeFormat.format(date));
            } else if (isYesterday) {
                return context.getString(R.string.date_yesterday_at, timeFormat.format(date));
            } else {
                return context.getString(R.string.date_full, fullDateFormat.format(date), timeFormat.format(date));
            }
        } catch (ParseException e) {
            return dateString;
        }
    }
}
