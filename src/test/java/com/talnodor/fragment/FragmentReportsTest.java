/*
 * Robolectric test of the admin's moderation list. It seeds the server store with a news comment
 * and two open reports on it, then opens the reports screen as the admin. It resolves and
 * dismisses the rows one after the other and checks the status each report ends with in the store.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stationserver.StationStore;

@RunWith(RobolectricTestRunner.class)
public class FragmentReportsTest {
    @Rule public StationRule station = new StationRule();

    /**
     * Inserts an open report on news comment 1 by user 2 with the given reason, and returns the
     * stored row, whose id is later used to read the report back.
     */
    private JsonObject report(String reason) {
        JsonObject report = new JsonObject();
        report.addProperty("content_type", "news_comment");
        report.addProperty("content_id", 1);
        report.addProperty("reason", reason);
        report.addProperty("reporter_id", 2);
        report.addProperty("status", "open");
        return station.server.store.insert("reports", report);
    }

    /** Job 68: the open reports are listed; resolving or dismissing one sends it and drops it. */
    @Test
    public void resolvesAndDismissesOpenReports() {
        // The reported comment itself, so that the report row has text to show as its excerpt.
        JsonObject comment = new JsonObject();
        comment.addProperty("target", "news");
        comment.addProperty("target_id", 1);
        comment.addProperty("user_id", 2);
        comment.addProperty("comment", "Texte injurieux");
        station.server.store.insert("comments", comment);
        // Inserted in this order, first is the older report and second the newer one.
        JsonObject first = report("spam");
        JsonObject second = report("harassment");
        station.signIn("admin@radio.example");
        MainActivity activity = station.startMain().get();
        FragmentReports reports = (FragmentReports) StationRule.open(activity, R.id.fragmentReports, null);
        StationRule.await("the open reports", () -> reports.reportsAdapter.getItemCount() == 2);
        // Settling after the count lays out row 0 so its view holder can be looked up.
        StationRule.settle();
        TextView excerpt = reports.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvReportExcerpt);
        assertEquals("Texte injurieux", excerpt.getText().toString());

        // Newest first: the second report heads the list.
        reports.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnReportResolve).performClick();
        // The resolved row leaves the list, and the older report moves up to position 0.
        StationRule.await("the resolved report leaves", () -> reports.reportsAdapter.getItemCount() == 1);
        StationRule.settle();
        // After the resolve, position 0 holds the older report, so this dismiss acts on first.
        reports.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnReportDismiss).performClick();
        StationRule.await("the dismissed report leaves", () -> reports.reportsAdapter.getItemCount() == 0);
        // Trace: second was at the top and resolved, then first was dismissed, so the store must
        // hold resolved for second and dismissed for first.
        assertEquals("resolved", StationStore.str(station.server.store.byId("reports", (int) StationStore.num(second, "id")), "status"));
        assertEquals("dismissed", StationStore.str(station.server.store.byId("reports", (int) StationStore.num(first, "id")), "status"));
    }
}
