/*
 * Runs the failure handling of a Giphy search on whichever thread executes it. It hides the
 * loading bar, shows an error built from the exception message, and then returns the fragment to
 * its results view. Every kind value takes that same path, since the switch has only a default
 * branch.
 */
package app.ui2;

import app.core2.Notifier;
import com.talnodor.slywebradio.R;

public final class TaskRunner implements Runnable {
    public final Object target;
    public final Object argument;
    // Selects the branch taken in run().
    public final int kind;

    public TaskRunner(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // With no case labels, the kind never changes the outcome; target must be a
        // GiphySearchCallback and argument an Exception.
        switch (this.kind) {
            default: {
                final GiphySearchCallback giphySearchCallback = (GiphySearchCallback)this.target;
                final Exception ex = (Exception)this.argument;
                final GiphySearchFragment owner = giphySearchCallback.fragment;
                // 8 is View.GONE; the bar is hidden before the error shows, so it never stays
                // visible behind the message.
                owner.loadingBar.setVisibility(8);
                Notifier.showError(owner.requireActivity(), owner.getString(R.string.giphy_parse_error_format, new Object[]{ex.getMessage()}));
                giphySearchCallback.showResultsView();
                break;
            }
        }
    }
}
