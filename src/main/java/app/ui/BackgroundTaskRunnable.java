package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.AppUtils;
import app.ui2.GiphyCallback;
import app.ui2.GiphyPopularFragment;
import app.ui3.NewsDetailsAction;
import app.core2.Notifier;
import com.talnodor.slywebradio.R;


import okhttp3.Response;

/**
 * Runs one of several small tasks chosen by mode. The two arguments are cast to the types that
 * mode expects, so a mismatch throws ClassCastException only when run. Any mode other than 0 and 3
 * takes the default branch.
 */
public final class BackgroundTaskRunnable implements Runnable {

    public final int mode;

    public final Object firstArg;

    public final Object secondArg;

    public BackgroundTaskRunnable(int mode, Object firstArg, Object secondArg) {
        this.mode = mode;

        this.firstArg = firstArg;

        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AppUtils.navigateSafely((View) this.firstArg, (NewsDetailsAction) this.secondArg);
                return;
            case 2:
            default:
                ((ViewGroup) this.firstArg).removeView((ImageView) this.secondArg);
                return;
            case 3:
                final GiphyCallback giphyCallback = (GiphyCallback) this.firstArg;
                final Object[] formatArgs = new Object[1];
                final Response error = (Response) this.secondArg;
                final GiphyPopularFragment fragment = giphyCallback.fragment;
                // The loading bar is hidden before the error is shown and the results are
                // displayed again.
                fragment.loadingBar.setVisibility(8);
                formatArgs[0] = error.code();
                Notifier.showError(fragment.requireActivity(), fragment.getString(R.string.giphy_error_format, formatArgs));
                giphyCallback.showResults();
                return;
        }
    }
}
