/*
 * Turns an agenda reply into week sections for a LiveData. A category keeps only matching events
 * unless it is null or "Tous" in any letter case. The events then pass HasStartFilter and are
 * grouped by the key WeekKeyMapper builds with French week rules. Keys are ordered with
 * OrderComparator, and each group is sorted with EventStartMapper. Each group becomes a
 * WeekSection running from the Monday to the Sunday around its first event. Failed calls,
 * unsuccessful replies and missing data all post an empty list.
 */
package app.repository;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.core2.DateTimeUtil;
import app.core2.EventStartMapper;
import app.core2.HasStartFilter;
import app.core2.OrderComparator;
import app.core2.WeekKeyMapper;

import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.WeekSection;
import com.talnodor.api.response.AgendaListResponse;

import retrofit2.Call;
import retrofit2.Callback;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.Response;

public final class AgendaWeekCallback implements Callback<AgendaListResponse> {
    public final String category;

    public final MutableLiveData result;

    public AgendaWeekCallback(String category, MutableLiveData result) {
        this.category = category;
        this.result = result;
    }

    @Override
    public final void onResponse(Call<AgendaListResponse> call, retrofit2.Response<AgendaListResponse> response) {
        Response response2 = response.raw();
        AgendaListResponse agendaResponse = response.body();
        if (response2.isSuccessful() && agendaResponse != null) {
            AgendaListResponse.Data data = agendaResponse.data;

            if (data != null) {
                // A missing event list counts as empty, which leads to an empty week list being
                // posted.
                List evts = data.events != null ? data.events : Collections.<java.lang.Object>emptyList();
                String targetCategory = this.category;
                if (targetCategory != null && !targetCategory.equalsIgnoreCase("Tous")) {
                    // Replaces the list with a new filtered copy; CategoryFilter compares
                    // categories ignoring case.
                    evts = (List) evts.stream().filter(new CategoryFilter(targetCategory)).collect(Collectors.toList());
                }
                DateTimeFormatter formatter = DateTimeUtil.dateFormatter;
                Locale locale = Locale.FRANCE;
                List finalWeeks = Collections.emptyList();
                if (evts != null && !evts.isEmpty()) {
                    WeekFields locale2 = WeekFields.of(locale);
                    // Grouping runs only on a non-empty list, and each key gets a list of its
                    // events in encounter order.
                    Map grouped = (Map) evts.stream().filter(new HasStartFilter()).collect(Collectors.groupingBy(new WeekKeyMapper(locale2)));
                    List sortedKeys = new ArrayList(grouped.keySet());

                    // The "0-0" key is dropped from the ordering, so its events never reach any
                    // section.
                    sortedKeys.remove("0-0");
                    sortedKeys.sort(new OrderComparator(0));

                    List weekSections = new ArrayList();
                    for (Object sortedWeek : sortedKeys) {
                        List weekEvents = (List) grouped.get((String) sortedWeek);
                        if (weekEvents != null) {

                            // Sorts the group in place, so index 0 below is the first event in
                            // EventStartMapper's order.
                            weekEvents.sort(Comparator.comparing(new EventStartMapper()));
                            ZonedDateTime sample = DateTimeUtil.parseTimestamp(((AgendaEvent) weekEvents.get(0)).getStart());
                            // If that start cannot be parsed, the whole week is left out rather
                            // than given bounds from nothing.
                            if (sample != null) {
                                LocalDate date = sample.toLocalDate();
                                // Bounds use the date in the parsed timestamp's own zone: a
                                // Wednesday start gives the Monday before and the Sunday after,
                                // while a Monday start is its own Monday.
                                LocalDate monday = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                                LocalDate sunday = date.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
                                weekSections.add(new WeekSection(monday, sunday, weekEvents));
                            }

                        }
                    }
                    finalWeeks = weekSections;
                }
                // This can still be an empty list, for example when the category filter removes
                // every event.
                this.result.postValue(finalWeeks);
                return;
            }
        }
        this.result.postValue(Collections.emptyList());
    }

    /**
     * Appelé en cas d'erreur réseau.
     */
    @Override
    public final void onFailure(Call<AgendaListResponse> call, Throwable th) {
        Log.e("AgendaRepo", "Erreur reseau", th);
        this.result.postValue(Collections.emptyList());
    }
}
