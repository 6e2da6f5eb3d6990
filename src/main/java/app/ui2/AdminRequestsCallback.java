package app.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talnodor.api.models.RequestItem;
import com.talnodor.api.response.RequestsResponse;
import com.talnodor.fragment.FragmentAdminRequests;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * Callback du chargement des demandes de {@link FragmentAdminRequests} ;
 * sert aussi d'écouteur {@code q9.c7_2} selon l'objet reçu.
 */
public final class AdminRequestsCallback implements gh.f_2, q9.c7_2 {
  public final Object target;

  public AdminRequestsCallback(Object target) {
    this.target = target;
  }

  /**
   * Crée une instance portant l'état lu dans le premier caractère de la chaîne,
   * ou {@code UNINITIALIZED} si la chaîne est vide ou plus longue.
   */
  public static AdminRequestsCallback fromString(String pb) {
    // An instance built here holds a q9.f3_2 as target. Calling a, f or g on it therefore throws
    // ClassCastException.
    q9.f3_2 status;
    if (TextUtils.isEmpty(pb)) {
      status = q9.f3_2.UNINITIALIZED;
    } else if (pb.length() > 1) {
      status = q9.f3_2.UNINITIALIZED;
    } else {
      status = q9.d3_2.f(pb.charAt(0));
    }
    return new AdminRequestsCallback(status);
  }

  @Override
  public void a(String source, String event, Bundle params) {
    q9.n3_2 cm = (q9.n3_2) target;
    // A non-empty source throws. Only a null or empty source is recorded as an "_err" event
    // stamped with the current time.
    if (!TextUtils.isEmpty(source)) {
      throw new IllegalStateException("Unexpected call on client side");
    }
    cm.s("auto", "_err", params, true, true,
        System.currentTimeMillis());
  }

  @Override
  public void f(gh.d_2 call, gh.c0_2 result) {
    FragmentAdminRequests frag = (FragmentAdminRequests) target;
    // Same guard as the other callbacks. Views are left untouched once the flag is cleared or
    // frag.y() is false.
    if (!((AtomicBoolean) frag.loadingGuard.b).get() || !frag.y()) return;
    frag.shimmerLayout.c();
    frag.shimmerLayout.setVisibility(View.GONE);
    // result.a must be an okhttp3 Response, since the cast fails otherwise.
    var httpResponse = (Response) result.a;
    var response = (RequestsResponse) result.b;
    List<RequestItem> requests = null;
    if (httpResponse.g()
        && response != null
        && response.isSuccess()) {
      requests = response.getRequests();
    }
    // A null or empty list, including the one left by any failed response, shows the empty state.
    if (requests != null && !requests.isEmpty()) {
      frag.adapter.t(requests);
      frag.recyclerView.setVisibility(View.VISIBLE);
      frag.emptyState.setVisibility(View.GONE);
    } else {
      frag.recyclerView.setVisibility(View.GONE);
      frag.emptyState.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void g(gh.d_2 call, Throwable t) {
    FragmentAdminRequests frag = (FragmentAdminRequests) target;
    // The failure is logged before the guard, so it is recorded even when the views are no longer
    // updated.
    Log.e("ReminderDebug", "FragmentAdminRequests.loadRequests(): échec", t);
    if (!((AtomicBoolean) frag.loadingGuard.b).get() || !frag.y()) return;
    frag.shimmerLayout.c();
    frag.shimmerLayout.setVisibility(View.GONE);
    frag.recyclerView.setVisibility(View.GONE);
    frag.emptyState.setVisibility(View.VISIBLE);
  }
}
