package callbacks;

import app.ui.ReportAdapter;

/**
 * The reports screen's row listener: the resolve and dismiss buttons (AdminActionClickListener and
 * MultiActionClickListener, kind 2) read the FragmentReports in target.
 */
public final class ReportActionListener implements ReportAdapter.ReportListener {
    public final Object target;
    public final int kind;

    public ReportActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
