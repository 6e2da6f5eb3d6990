/*
 * Handles the server's answer to an action on one content report. Both callbacks do nothing unless
 * the fragment's shared AtomicBoolean flag is true and the fragment is added. On HTTP success the
 * report is removed from a copy of the adapter's current list, the copy is bound back and a
 * snackbar confirms the update. HTTP errors and transport failures show an error snackbar.
 */
package app.ui2;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.ContentReport;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentReports;
import com.talnodor.slywebradio.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportCallback implements Callback<BasicResponse<Void>> {

  public final FragmentReports fragment;

  public final ContentReport report;

  public ReportCallback(FragmentReports fragment, ContentReport report) {
    this.fragment = fragment;
    this.report = report;
  }

  @Override
  public final void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> result) {
    FragmentReports fragment = this.fragment;
    if (!((AtomicBoolean) fragment.disposables.payload).get() || !fragment.isAdded()) {
      return;
    }
    if (result.isSuccessful()) {
      // The current list is copied so that removal never touches the list the adapter holds.
      ArrayList arrayList = new ArrayList(fragment.reportsAdapter.getCurrentList());
      // Items matched by the predicate built from this report are dropped. Only the HTTP status is
      // checked here, not the response body.
      arrayList.removeIf(new ContentReportIdPredicate(this.report));
      FragmentReports.bindReports(fragment, arrayList);
      Snackbar.make(fragment.recyclerView, R.string.reports_updated, -1).show();
      return;
    }
    Snackbar.make(fragment.recyclerView, R.string.report_error, -1).show();
  }

  @Override
  public final void onFailure(Call<BasicResponse<Void>> call, Throwable th) {
    FragmentReports fragment = this.fragment;
    if (!((AtomicBoolean) fragment.disposables.payload).get() || !fragment.isAdded()) {
      return;
    }
    Snackbar.make(fragment.recyclerView, R.string.report_error, -1).show();
  }
}
