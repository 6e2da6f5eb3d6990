/*
 * Counts down one second per run on the fragment's binge handler, mirroring the remaining seconds
 * in a text view and a progress indicator, and calls playNext when the count reaches zero.
 */
package app.ui2;

import android.widget.TextView;

import com.talnodor.fragment.FragmentPodcastsDetails;

public final class CountdownTicker implements Runnable {
    public final FragmentPodcastsDetails fragment;

    public CountdownTicker(FragmentPodcastsDetails fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FragmentPodcastsDetails fragmentPodcastsDetails = this.fragment;
        // If the fragment is not added or the overlay is gone, the chain stops without reposting.
        if (fragmentPodcastsDetails.isAdded() && fragmentPodcastsDetails.bingeOverlay != null) {
            // The decrement comes before the display, so the first run already shows one less than
            // the starting value.
            fragmentPodcastsDetails.countdownSeconds--;
            TextView textView = fragmentPodcastsDetails.bingeCountdown;
            if (textView != null) {
                textView.setText(String.valueOf(fragmentPodcastsDetails.countdownSeconds));
            }
            com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator = fragmentPodcastsDetails.bingeProgress;
            if (progressIndicator != null) {
                progressIndicator.setProgress(fragmentPodcastsDetails.countdownSeconds);
            }
            // Example: with countdownSeconds at 2, one run shows 1 and reposts itself; the next
            // run shows 0 and calls playNext without reposting, which ends the chain.
            if (fragmentPodcastsDetails.countdownSeconds <= 0) {
                fragmentPodcastsDetails.playNext();
            } else {
                fragmentPodcastsDetails.bingeHandler.postDelayed(this, 1000L);
            }
        }
    }
}
