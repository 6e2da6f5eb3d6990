/*
 * Bundles one week's start and end dates with the agenda events listed for it. The constructor
 * stores the list reference as given.
 */
package com.talnodor.api.models;

import java.time.LocalDate;
import java.util.List;

public class WeekSection {

        public LocalDate weekStart;
        public LocalDate weekEnd;
        public List<AgendaEvent> events;

        public WeekSection(LocalDate weekStart, LocalDate weekEnd, List<AgendaEvent> events) {
                this.weekStart = weekStart;
                this.weekEnd = weekEnd;
                this.events = events;
        }
}
