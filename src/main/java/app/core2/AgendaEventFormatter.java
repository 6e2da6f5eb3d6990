/*
 * Prepares agenda events for display by filling in each event's UI price and UI date in place.
 * Prices are normalized from free-form server text. Start times are read as UTC timestamps,
 * converted to Paris time and formatted in the device's first configured locale.
 */
package app.core2;

import android.content.Context;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.slywebradio.R;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public final class AgendaEventFormatter {
    public static final DateTimeFormatter SERVER_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final ZoneId PARIS_ZONE = ZoneId.of("Europe/Paris");

    public static void formatAgendaEvents(Context context, List events) {
        List<AgendaEvent> eventsList = events;
        Locale appLocale = context.getResources().getConfiguration().getLocales().get(0);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("EEE d MMM '•' HH:mm", appLocale);

        for (AgendaEvent event : eventsList) {
            String rawPrice = event.getPrice();
            // The dash stays when the price is null, blank or the literal text "null".
            String uiPrice = "—";
            if (rawPrice != null) {
                String trimmedPrice = rawPrice.trim();
                if (!trimmedPrice.isEmpty() && !trimmedPrice.equals("null")) {
                    // Example: "0", or "gratuit" in any case, becomes the localized free label;
                    // "Payant" or "12 €" is kept as is; "12" becomes "12 €". Only the exact text
                    // "0" counts as free, so "0.00" becomes "0.00 €".
                    if (trimmedPrice.equals("0") || trimmedPrice.equalsIgnoreCase("Gratuit")) {
                        uiPrice = context.getString(R.string.price_free);
                    } else if (trimmedPrice.toLowerCase().contains("payant") || trimmedPrice.contains("€")) {
                        uiPrice = trimmedPrice;
                    } else {
                        uiPrice = trimmedPrice + " €";
                    }
                }
            }

            event.setUiPrice(uiPrice);
            if (event.getStart() != null && !event.getStart().trim().isEmpty()) {
                try {
                    LocalDateTime localDateTime = LocalDateTime.parse(event.getStart(), SERVER_DATE_FORMAT);
                    // Example: 18:30:00 read as UTC becomes 20:30 while Paris is on summer time. A
                    // start that fails to parse is shown raw, and a blank start leaves the UI date
                    // untouched.
                    ZonedDateTime utcZoned = localDateTime.atZone(ZoneOffset.UTC);
                    ZonedDateTime parisZoned = utcZoned.withZoneSameInstant(PARIS_ZONE);
                    String formattedDate = parisZoned.format(format);
                    event.setUiDate(formattedDate);
                } catch (Exception ignored) {
                    event.setUiDate(event.getStart());
                }
            }
        }
    }
}
