/*
 * Builds the library result for the show schedule. Each show with a non-blank title, a parsable
 * day and a parsable time becomes a Span. The first day, from today up to six days ahead, that has
 * any spans is kept and sorted. Each of its spans becomes a playable MediaItem whose subtitle
 * shows the time, the day name when the day is not today, and the host. A null input, or a list in
 * which nothing qualifies, sets the future with an empty list.
 */
package app.library;

import androidx.media3.session.MediaLibraryService.LibraryParams;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import com.google.common.util.concurrent.SettableFuture;
import androidx.media3.session.LibraryResult;
import com.google.common.collect.ImmutableList;

import android.net.Uri;

import app.core2.SearchTextUtils;
import app.core2.SortKeyComparator;
import app.reminders.ReminderScheduler;

import com.talnodor.api.models.Show;
import com.talnodor.player.PlayerService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Turns a fetched show list into schedule items: the shows of the nearest day
 * (today included) that has any, sorted, handed to the listener as one result.
 */
public final class ShowScheduleConsumer implements Consumer {
    public final SettableFuture listener;
    public final LibraryParams callback;

    public ShowScheduleConsumer(PlayerService singleton, SettableFuture listener, LibraryParams callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        List showsParam = (List) value;
        ArrayList allSlots = new ArrayList();
        if (showsParam != null) {
            // One span per show with a parsable schedule, indexed by show id.
            HashMap byShowId = new HashMap();
            ArrayList<SearchTextUtils.Span> allSpans = new ArrayList<>();
            for (Show s : (List<Show>) showsParam) {
                if (s == null || s.getTitre() == null) continue;
                String titreTrim = s.getTitre().trim();
                if (titreTrim.isEmpty()) continue;
                int dayOfWeek = ReminderScheduler.parseDayOfWeek(s.getJour());
                int[] hourMin = ReminderScheduler.parseTime(s.getHeure());
                if (dayOfWeek < 0 || hourMin == null) continue;
                int py_dayIndex = (dayOfWeek + 5) % 7; // same day index as the current day below
                // For example, hourMin {20, 30} gives 1230 minutes.
                int minutesOfDay = hourMin[0] * 60 + hourMin[1];
                // Span fields are reused here: start holds the show id, end holds the day index,
                // length holds the minutes of the day, and text holds the trimmed title.
                allSpans.add(new SearchTextUtils.Span(s.getId(), py_dayIndex, minutesOfDay, titreTrim));
                byShowId.put(s.getId(), s);
            }
            // Calendar day → index with Monday = 0
            int currentNowDayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // Holds how many days ahead the chosen day is. It stays 0 when no day qualifies.
            int[] capturedDayDelta = new int[1];
            ArrayList<SearchTextUtils.Span> relevant = new ArrayList<>();
            capturedDayDelta[0] = 0;
            // Keep the shows of the first day, starting today, that has any.
            if (!allSpans.isEmpty()) {
                for (int daysAhead = 0; daysAhead < 7; ++daysAhead) {
                    // For example, today index 5 with daysAhead 3 gives (5+3)%7 = 1.
                    int nowDay = ((currentNowDayIndex + daysAhead) % 7 + 7) % 7;
                    for (SearchTextUtils.Span span : allSpans) {
                        if (span.end == nowDay) {
                            relevant.add(span);
                        }
                    }
                    // relevant fills only on the first day that has spans, because the loop breaks
                    // there. Days without spans leave it empty and the search moves on.
                    if (relevant.isEmpty()) continue;
                    relevant.sort(new SortKeyComparator(0));
                    capturedDayDelta[0] = daysAhead;
                    break;
                }
            }
            for (SearchTextUtils.Span slot : relevant) {
                Show show = (Show) byShowId.get(slot.start);
                int totalMin = slot.length;
                // For example, 1230 minutes gives hour 20 and minute 30, formatted with
                // Locale.ROOT as "20:30".
                Object[] timeArgs = new Object[]{totalMin / 60 % 24, totalMin % 60};
                String py_dayLabel = String.format(Locale.ROOT, "%02d:%02d", timeArgs);
                StringBuilder labelBuilder = new StringBuilder(py_dayLabel);
                // The day name, trimmed as stored on the show, is added only for a future day,
                // giving a label like "20:30 · <day> · <host>". A blank host adds nothing.
                if (capturedDayDelta[0] > 0 && show != null && show.getJour() != null) {
                    labelBuilder.append(" · ");
                    labelBuilder.append(show.getJour().trim());
                }
                if (show != null && show.getAnimateur() != null && !show.getAnimateur().trim().isEmpty()) {
                    labelBuilder.append(" · ");
                    labelBuilder.append(show.getAnimateur().trim());
                }
                MediaMetadata.Builder metaBuilder = new MediaMetadata.Builder();
                metaBuilder.setTitle(SearchTextUtils.truncateWithEllipsis(40, slot.text));
                // The subtitle gets the same 40-character limit as the title.
                metaBuilder.setSubtitle(SearchTextUtils.truncateWithEllipsis(40, labelBuilder.toString()));
                metaBuilder.setIsBrowsable(Boolean.FALSE);
                metaBuilder.setIsPlayable(Boolean.TRUE);
                // Artwork is set only for image strings that start with http. Other shows have no
                // artwork URI.
                if (show != null && show.getImage() != null && show.getImage().startsWith("http")) {
                    metaBuilder.setArtworkUri(Uri.parse(show.getImage()));
                }
                // The media id is "show_" plus the show id, for example "show_12" for id 12.
                MediaItem item = new MediaItem.Builder().setMediaId("show_" + slot.start)
                        .setMediaMetadata(metaBuilder.build()).build();
                allSlots.add(item);
            }
        }
        // Slots keep the sorted order of relevant.
        LibraryResult onShowsResult = LibraryResult.ofItemList(ImmutableList.copyOf(allSlots), callback);
        listener.set(onShowsResult);
    }
}
