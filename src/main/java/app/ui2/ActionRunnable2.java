/*
 * Runs one of several unrelated UI actions picked by an integer type code, with a receiver and an
 * argument fixed at construction and cast inside run() to the types that code expects. Code 0
 * reports a Giphy load failure, code 1 opens team details, code 4 removes an image from its
 * container, and every other code sets a chat avatar.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core2.Notifier;
import app.ui.ChatCallbackHandler;
import app.ui3.TeamDetailsArgs;
import app.util.AppUtils;
import com.talnodor.slywebradio.R;

public final class ActionRunnable2 implements Runnable {
    public final int type;
    public final Object receiver;
    public final Object argument;

    public ActionRunnable2(int i, Object obj, Object obj2) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    public final void run() {
        int i = this.type;
        Object obj = this.argument;
        Object obj2 = this.receiver;
        switch (i) {
            case 0:
                GiphyCallback giphyLoadCallback = (GiphyCallback) obj2;
                Exception exc = (Exception) obj;
                GiphyPopularFragment giphyPopularFragment = giphyLoadCallback.fragment;
                // 8 is View.GONE, so the loading bar stops taking space once the error is known.
                giphyPopularFragment.loadingBar.setVisibility(8);
                Notifier.showError(giphyPopularFragment.requireActivity(), giphyPopularFragment.getString(R.string.giphy_parse_error_format, exc.getMessage()));
                // Nothing could be read, so the empty state shows in place of the grid.
                giphyPopularFragment.emptyView.setVisibility(View.VISIBLE);
                return;
            case 1:
                TeamResponseCallback teamResponseCallback = (TeamResponseCallback) obj2;
                TeamDetailsArgs teamDetailsArgs = (TeamDetailsArgs) obj;
                View view = teamResponseCallback.fragment.getView();
                // getView() is null once the fragment's view is gone, so navigation is skipped in
                // that case instead of failing.
                if (view != null) {
                    AppUtils.navigateSafely(view, teamDetailsArgs);
                    return;
                }
                return;
            case 4:
                ViewGroup frameLayout = (ViewGroup) obj2;
                ImageView imageView = (ImageView) obj;
                frameLayout.removeView(imageView);
                return;
            default:
                ((ChatCallbackHandler) obj2).setAvatarIfTagMatches((String) obj);
                return;
        }
    }
}
