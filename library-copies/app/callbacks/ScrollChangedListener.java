/*
 * Forwards each ViewTreeObserver scroll-changed event to the held ScrollHost's onScroll, passing
 * along no position or view data.
 */
package app.callbacks;

import android.view.ViewTreeObserver;

public final class ScrollChangedListener
        implements ViewTreeObserver.OnScrollChangedListener {
    public final ScrollHost host;

    public ScrollChangedListener(ScrollHost s) {
        this.host = s;
    }

    public final void onScrollChanged() {
        host.onScroll();
    }
}
