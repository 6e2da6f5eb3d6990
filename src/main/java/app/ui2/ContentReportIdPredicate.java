/*
 * Predicate that is true for a ContentReport whose id equals the captured report's id. It casts
 * its argument, so non-report elements throw.
 */
package app.ui2;

import com.talnodor.api.models.ContentReport;

import java.util.function.Predicate;

public final class ContentReportIdPredicate implements Predicate {
    public final ContentReport report;

    public ContentReportIdPredicate(ContentReport report) {
        super();
        this.report = report;
    }

    @Override
    public final boolean test(Object obj) {
        return ((ContentReport)obj).getId() == report.getId();
    }
}
