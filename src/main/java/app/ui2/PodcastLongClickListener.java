/*
 * Shows the podcast queue sheet as a child dialog of the details fragment when the user
 * long-presses the view. The sheet is shown only while the fragment is attached and has not saved
 * its state.
 */
package app.ui2;

import android.view.View;

import app.ui3.PodcastQueueSheet;
import com.talnodor.fragment.FragmentPodcastsDetails;

// Opens the podcast queue sheet on a long click while the fragment is attached.
public final class PodcastLongClickListener implements View.OnLongClickListener {
    public final FragmentPodcastsDetails fragment;

    public PodcastLongClickListener(final FragmentPodcastsDetails fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final androidx.fragment.app.Fragment fragment = this.fragment;
        // Showing a dialog fragment after state is saved throws IllegalStateException, so the
        // press is ignored then or when the fragment is detached.
        if (fragment.isAdded() && !fragment.isStateSaved()) {
            new PodcastQueueSheet().show(fragment.getChildFragmentManager(), "podcast_queue");
        }
        // The press is reported as consumed even when no sheet opens, so no click follows the long
        // press.
        return true;
    }
}
