package app.ui2;

import android.view.View;

import com.talnodor.fragment.FragmentVideoDetails;

/**
 * Runs a screen's delayed step. Kind 0 lifts the video details shimmer once the 800 ms minimum
 * has passed; kind 1 closes the voice recorder sheet after its last status was shown.
 */
public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FragmentVideoDetails fragment = (FragmentVideoDetails) this.target;
                // The screen may be gone by the time the delay ends.
                if (fragment.shimmerLayout == null || !fragment.isAdded()) return;
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
                if (fragment.appBar != null) fragment.appBar.setVisibility(View.VISIBLE);
                if (fragment.viewPager != null) fragment.viewPager.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                VoiceRecorderSheet sheet = (VoiceRecorderSheet) this.target;
                if (sheet.isAdded()) {
                    sheet.dismiss();
                }
            }
        }
    }
}
