/*
 * Wraps a core object looked up as a component and switches its data-collection setting. The flag
 * is kept in memory and in SharedPreferences, and a pending TaskCompletionSource is completed or
 * replaced to match.
 */
package callbacks;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

import ic.u_2;
import ic.y_2;

public final class CrashlyticsWrapper {
    public final u_2 core;

    public CrashlyticsWrapper(u_2 u_2Var) {
        this.core = u_2Var;
    }

    public static CrashlyticsWrapper getInstance() {
        // A missing component is reported by throwing NullPointerException, so callers never
        // receive null.
        CrashlyticsWrapper crashlyticsWrapper = tb.f_2.d().b(CrashlyticsWrapper.class);
        if (crashlyticsWrapper == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        return crashlyticsWrapper;
    }

    public final void setCollectionEnabled(boolean z) {
        u_2 u_2Var = core;
        Boolean valueOf = z;

        y_2 y_2Var = u_2Var.b;
        synchronized (y_2Var) {
            y_2Var.f = valueOf;
            SharedPreferences.Editor edit = y_2Var.a.edit();
            edit.putBoolean("firebase_crashlytics_collection_enabled", valueOf.booleanValue());
            edit.apply();
            // Once a() is true, the task result is set only once, tracked by e. When a() turns
            // false again, a new unfinished task replaces the completed one.
            synchronized (y_2Var.c) {
                if (y_2Var.a()) {
                    if (!y_2Var.e) {
                        y_2Var.d.trySetResult(null);
                        y_2Var.e = true;
                    }
                } else if (y_2Var.e) {
                    y_2Var.d = new TaskCompletionSource<>();
                    y_2Var.e = false;
                }
            }
        }
    }
}
