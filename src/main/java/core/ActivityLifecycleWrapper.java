package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.core.util.Consumer;

import app.core2.AppState;

/**
 * Application-wide activity callbacks that hand each resumed activity to one callback
 * (MyApplication registers callbacks.ActionCallback kind 10, its screen tracking), and counts the
 * started activities in AppState.visibleCount. The other lifecycle events are not needed.
 */
public final class ActivityLifecycleWrapper implements Application.ActivityLifecycleCallbacks {
    public final Consumer<Activity> onResumed;

    public ActivityLifecycleWrapper(Consumer<Activity> onResumed) {
        this.onResumed = onResumed;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onResumed.accept(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppState.visibleCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppState.visibleCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
