package app.ui.listeners;

import android.os.Bundle;

import com.talnodor.slyradiotv.SplashActivity;

import app.base.BaseFragment;
import app.base.ScrollingLifecycle;

public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DropdownDelegate delegate = (DropdownDelegate) this.target;
                // Syncs the delegate with whether the popup is actually showing when this deferred
                // run happens.
                boolean showPopup = delegate.autoCompleteTextView.isPopupShowing();
                delegate.setDropdownVisible(showPopup);
                delegate.dismissedByTouch = showPopup;
                return;
            case 1:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // Set before navigateWhenReady runs, so that call sees local data as ready.
                splashActivity.localDataReady = true;
                splashActivity.navigateWhenReady();
                return;
            default:
                BaseFragment fragment = (BaseFragment) this.target;
                ScrollingLifecycle lifecycle = fragment.lifecycle;
                Bundle state = fragment.savedState;
                // Saved state is restored once, then dropped. A second run would pass null to
                // restore.
                lifecycle.stateController.restore(state);
                BaseFragment fragment2 = (BaseFragment) this.target;
                fragment2.savedState = null;
                return;
        }
    }
}
