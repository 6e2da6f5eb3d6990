package app.ui2;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.ContentReport;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentReports;
import com.talnodor.slywebradio.R;

import gh.c0_2;
import gh.d_2;
import gh.f_2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * When the call succeeds, the handled report is dropped from the shown list; any other outcome,
 * HTTP or network, shows the same error snackbar.
 */
public final class ReportCallback implements f_2<BasicResponse<Void>> {

  public final FragmentReports fragment;

  public final ContentReport report;

  public ReportCallback(FragmentReports fragment, ContentReport report) {
    this.fragment = fragment;
    this.report = report;
  }

  @Override
  public final void f(d_2<BasicResponse<Void>> call, c0_2<BasicResponse<Void>> result) {
    FragmentReports fragment = this.fragment;
    // Results arriving once the payload flag is cleared or y() is false are ignored, so no views
    // are touched after teardown.
    if (!((AtomicBoolean) fragment.disposables.payload).get() || !fragment.y()) {
      return;
    }
    if (result.a.g()) {
      // The adapter's current list is copied and the copy is filtered and rebound, so the
      // adapter's own list is never edited in place.
      ArrayList arrayList = new ArrayList(fragment.reportsAdapter.d.f);
      arrayList.removeIf(new ContentReportIdPredicate(this.report));
      FragmentReports.bindReports(fragment, arrayList);
      Snackbar.j(fragment.recyclerView, R.string.reports_updated, -1).o();
      return;
    }
    Snackbar.j(fragment.recyclerView, R.string.report_error, -1).o();
  }

  @Override
  public final void g(d_2<BasicResponse<Void>> call, Throwable th) {
    FragmentReports fragment = this.fragment;
    if (!((AtomicBoolean) fragment.disposables.payload).get() || !fragment.y()) {
      return;
    }
    Snackbar.j(fragment.recyclerView, R.string.report_error, -1).o();
  }
}
