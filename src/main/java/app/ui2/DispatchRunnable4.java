/*
 * A Runnable whose kind chooses one of four actions on its target. These are retrying the
 * dedication list's paging, revealing news detail content once loading ends, reapplying the
 * session's current state, or starting a ValueAnimator. Every kind other than 0, 1 and 2 starts
 * the animator, so the target must match the branch or the cast throws.
 */
package app.ui2;

import android.animation.ValueAnimator;

import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.FragmentNewsDetails;

import app.session.SessionManager;

public final class DispatchRunnable4 implements Runnable {
    public final int kind;
    public final Object target;
    public DispatchRunnable4(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Retries the failed page load of the dedications list.
                ((FragmentAllDedicaces) target).dedicacesAdapter.retry();
                break;
            case 1:
                FragmentNewsDetails fragmentNewsDetails = (FragmentNewsDetails) target;
                // A fragment that is no longer added is left untouched, since its views may not
                // exist.
                if (!fragmentNewsDetails.isAdded()) break;
                fragmentNewsDetails.shimmerLayout.stopShimmer();
                // 8 is View.GONE and 0 is View.VISIBLE, so the shimmer placeholder is hidden and
                // the app bar and pager are shown.
                fragmentNewsDetails.shimmerLayout.setVisibility(8);
                fragmentNewsDetails.appBar.setVisibility(0);
                fragmentNewsDetails.viewPager.setVisibility(0);
                break;
            case 2:
                SessionManager.Listener listener = (SessionManager.Listener) target;
                SessionManager sessionManager = listener.owner;
                // Passes the manager's current state back into applyState, so the views are
                // refreshed without the state changing.
                sessionManager.applyState(sessionManager.currentState());
                break;
            default:
                ((ValueAnimator) target).start();
                break;
        }
    }
}
