/*
 * Covers the agenda's per-week "see all" list, the event detail page and the long-press actions
 * sheet. openWeek goes through the news hub: it moves the hub's pager to the agenda tab, waits for
 * three week rows, clicks a week's action button and returns the list then shown. The intent
 * checks rely on Robolectric's package manager. While no activity is registered for the calendar
 * insert, the app shows its no-calendar toast, so the tests register a calendar editor or the
 * system chooser and then read back the intent that was started.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui2.AgendaActionsSheet;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentAgendaAllTest {
    @Rule public StationRule station = new StationRule();

    /** The week's "see all" of the agenda tab, as the news hub shows it. */
    private static FragmentAgendaAll openWeek(MainActivity activity, int week) {
        // The hub is opened with no arguments; its pager holds the news list at index 0 and the
        // agenda at index 1.
        Fragment hub = StationRule.open(activity, R.id.fragmentNews, null);
        ((ViewPager2) hub.requireView().findViewById(R.id.viewPagerNewsAgenda)).setCurrentItem(1, false);
        // The agenda page must exist and list three week rows before a week can be clicked; the
        // page lookup is shared with the news hub test.
        StationRule.await("the agenda weeks", () -> FragmentNewsTest.page(hub, AgendaListFragment.class) != null
                && FragmentNewsTest.page(hub, AgendaListFragment.class).adapter.getItemCount() == 3);
        AgendaListFragment agenda = FragmentNewsTest.page(hub, AgendaListFragment.class);
        // week is the adapter position in the agenda list, so 0 is the first week row.
        FragmentAllDedicacesTest.row(agenda.recyclerView, week).findViewById(R.id.weekAction).performClick();
        StationRule.settle();
        FragmentAgendaAll all = (FragmentAgendaAll) StationRule.shown(activity);
        // Waits for at least one event, so openWeek never returns on a week with no events.
        StationRule.await("the week's events", () -> all.adapter.getItemCount() > 0);
        return all;
    }

    /** Job 30: a week's "see all" lists its events; a tap opens the event's detail, which shares its link. */
    @Test
    public void seeAllListsTheWeekAndOpensAnEvent() {
        MainActivity activity = station.startMain().get();
        FragmentAgendaAll all = openWeek(activity, 0);
        // The first week holds exactly one event in the served data.
        assertEquals(1, all.adapter.getItemCount());
        assertEquals(View.VISIBLE, all.recyclerView.getVisibility());
        FragmentAllDedicacesTest.row(all.recyclerView, 0).performClick();
        StationRule.settle();

        // A tap on the row leaves the detail page of that event as the shown fragment.
        FragmentAgendaDetails details = (FragmentAgendaDetails) StationRule.shown(activity);
        assertEquals("Soirée Sly au Transbordeur", details.titleView.getText().toString());
        assertEquals("Le Transbordeur, Villeurbanne", details.placeChip.getText().toString());
        assertEquals("15 €", details.priceView.getText().toString());
        details.shareButton.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sharing goes through a chooser: the actual send intent sits in its EXTRA_INTENT, and its
        // text must contain the event's link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.radio.example/agenda/soiree-13-ans"));
    }

    /** Opened by id alone, the detail fetches the event (getAgendaEventById); an unknown id says it is not found. */
    @Test
    public void theDetailFetchesAnEventById() {
        MainActivity activity = station.startMain().get();
        Bundle args = new Bundle();
        // Only an event_id is passed, so the detail must fetch the event itself.
        args.putInt("event_id", 2);
        FragmentAgendaDetails details = (FragmentAgendaDetails) StationRule.open(activity, R.id.fragmentAgendaDetails, args);
        StationRule.await("the event", () -> "Fête des Lumières".contentEquals(details.titleView.getText()));
        assertEquals("Gratuit", details.priceView.getText().toString());

        // The same bundle is reused with an id the server does not have, so the second open ends
        // in the not-found toast.
        args.putInt("event_id", 99);
        StationRule.open(activity, R.id.fragmentAgendaDetails, args);
        StationRule.await("the not-found message", () -> activity.getString(R.string.v_nement_introuvable).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A long press opens the event's actions: add to the calendar with its times, or a message without a calendar app. */
    @Test
    public void longPressAddsTheEventToTheCalendar() {
        MainActivity activity = station.startMain().get();
        FragmentAgendaAll all = openWeek(activity, 0);
        FragmentAllDedicacesTest.row(all.recyclerView, 0).performLongClick();
        StationRule.settle();
        // The long press opens the actions sheet as a child of the list fragment, found by its
        // tag.
        AgendaActionsSheet sheet = (AgendaActionsSheet) all.getChildFragmentManager().findFragmentByTag("agenda_event_actions");
        sheet.requireView().findViewById(R.id.btnAddToCalendar).performClick();
        // Nothing handles a calendar insert yet, so the button shows the no-calendar toast instead
        // of starting an activity.
        assertEquals(activity.getString(R.string.aucune_application_calendrier_trouv_e), ShadowToast.getTextOfLatestToast());

        // A calendar app that takes new events.
        ComponentName calendar = new ComponentName("org.calendar.example", "org.calendar.example.EditEvent");
        // Matches what a calendar insert carries: ACTION_INSERT, the default category and a
        // content URI on the calendar provider's authority.
        IntentFilter insert = new IntentFilter(Intent.ACTION_INSERT);
        insert.addCategory(Intent.CATEGORY_DEFAULT);
        insert.addDataScheme("content");
        insert.addDataAuthority(CalendarContract.AUTHORITY, null);
        // The activity is registered before its filter is attached, and both are in place before
        // the second click.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(calendar);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(calendar, insert);
        sheet.requireView().findViewById(R.id.btnAddToCalendar).performClick();
        Intent added = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // "title", "beginTime" and "endTime" are the extra names CalendarContract uses for an
        // insert.
        assertEquals("Soirée Sly au Transbordeur", added.getStringExtra("title"));
        // 21:00 to 03:00 UTC, stored times.
        assertEquals(6 * 3600_000L, added.getLongExtra("endTime", 0) - added.getLongExtra("beginTime", 0));
        // The begin time is compared as an absolute instant, so the check holds in any time zone
        // of the test machine.
        assertEquals(java.time.Instant.parse("2025-06-21T21:00:00Z").toEpochMilli(), added.getLongExtra("beginTime", 0));
    }

    /** The actions' GPS button shows the event's place in a map app, through the system's chooser. */
    @Test
    public void longPressOpensThePlaceInAMap() {
        FragmentAgendaAll all = openWeek(station.startMain().get(), 0);
        FragmentAllDedicacesTest.row(all.recyclerView, 0).performLongClick();
        StationRule.settle();
        AgendaActionsSheet sheet = (AgendaActionsSheet) all.getChildFragmentManager().findFragmentByTag("agenda_event_actions");
        // The system's chooser, which a device always has.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registered with a chooser filter so the chooser intent resolves in Robolectric's package
        // manager.
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, choose);
        sheet.requireView().findViewById(R.id.btnOpenGps).performClick();
        // The map intent is unwrapped from the chooser's EXTRA_INTENT.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A geo URI at 0,0 with the place name URI-encoded in q, so the map searches by name.
        assertEquals("geo:0,0?q=" + android.net.Uri.encode("Le Transbordeur, Villeurbanne"), map.getDataString());
        StationRule.settle();
        // After the action the sheet has been dismissed: it is either being removed or already
        // detached.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }
}
