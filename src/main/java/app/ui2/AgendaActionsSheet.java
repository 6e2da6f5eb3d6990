/*
 * Bottom sheet of actions for one agenda event passed as the serializable "event" argument. It
 * shows the event title, enables a GPS button only when the event has a non-blank place, and wires
 * an add-to-calendar button to the event. A static helper converts a date string into epoch
 * milliseconds.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.ActionClickListener3;
import app.ui.ItemClickListener;

import com.talnodor.api.models.AgendaEvent;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class AgendaActionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final ZoneId PARIS_ZONE = ZoneId.of("Europe/Paris");

    /**
     * Reads dateStr as a UTC wall-clock time in yyyy-MM-dd HH:mm:ss form. Null, blank or
     * unparseable input returns null. The switch to Paris time keeps the same instant, so it does
     * not change the millis: a string ending 12:00:00 yields the instant 12:00 UTC, not 12:00
     * Paris time.
     */
    public static Long parseEventTimestamp(String dateStr) {
        if (dateStr == null || dateStr.trim().isEmpty()) {
            return null;
        }
        try {
            return Long.valueOf(LocalDateTime.parse(dateStr, DATE_FORMAT).atZone(ZoneOffset.UTC).withZoneSameInstant(PARIS_ZONE).toInstant().toEpochMilli());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.talnodor.slywebradio.R.layout.bottomsheet_agenda_event_actions, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AgendaEvent event;
        boolean hasPlace;
        Bundle args = getArguments();
        if (args != null) {
            event = (AgendaEvent) args.getSerializable("event");
        } else {
            event = null;
        }
        // With no event argument, the sheet closes and nothing is bound.
        if (event == null) {
            dismiss();
            return;
        }
        // Each view lookup is null-checked, so a layout without that view skips its binding
        // instead of crashing.
        TextView textView = (TextView) view.findViewById(com.talnodor.slywebradio.R.id.tvAgendaActionsTitle);
        if (textView != null) {
            textView.setText(event.getTitle());
        }
        // A place made only of whitespace counts as missing.
        if (event.getPlace() != null && !event.getPlace().trim().isEmpty()) {
            hasPlace = true;
        } else {
            hasPlace = false;
        }
        View gpsButton = view.findViewById(com.talnodor.slywebradio.R.id.btnOpenGps);
        if (gpsButton != null) {
            gpsButton.setEnabled(hasPlace);
            // Without a place the button is dimmed to 40% opacity and its listener is cleared, so
            // a click cannot reach the GPS action.
            gpsButton.setAlpha(hasPlace ? 1.0f : 0.4f);
            gpsButton.setOnClickListener(hasPlace ? new ItemClickListener(4, this, event) : null);
        }
        View btnCalendar = view.findViewById(com.talnodor.slywebradio.R.id.btnAddToCalendar);
        if (btnCalendar != null) {
            // The calendar button is wired whether or not a place exists.
            btnCalendar.setOnClickListener(new ActionClickListener3(2, this, event));
        }
    }
}
