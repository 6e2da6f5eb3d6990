/*
 * An animator start listener that serves two owners, chosen by kind. Kind 0 calls
 * endLayout.h(true) on a ClearTextEndIconDelegate when its show set starts. Any other kind
 * forwards the start to each DrawableAnimationCallback registered on an
 * AnimatedVisibilityDrawable. A target that doesn't match its kind throws ClassCastException.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.drawable.DrawableAnimationCallback;
import app.progress.AnimatedVisibilityDrawable;

import java.util.ArrayList;

public final class StartAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public StartAnimatorListener(Object target, int type) {
        this.kind = type;
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0:
                ClearTextEndIconDelegate d = (ClearTextEndIconDelegate) this.target;
                d.endLayout.h(true);
                return;
            default:
                super.onAnimationStart(animation);
                AnimatedVisibilityDrawable callback = (AnimatedVisibilityDrawable) this.target;
                ArrayList arrayList = callback.animationCallbacks;
                // No callback fires when the list is null or ignoreCallbacks is set. The size is
                // read once, so callbacks added during dispatch are not called until the next
                // start.
                if (arrayList != null && !callback.ignoreCallbacks) {
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        Object listener = arrayList.get(i);
                        ((DrawableAnimationCallback) listener).onAnimationStart(callback);
                    }
                }
                return;
        }
    }
}
