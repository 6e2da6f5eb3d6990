// Library cases cut from src/main/java/app/ui2/PendingPhotoCallback.java (not built): androidx.savedstate
// SavedStateRegistryController (owner constructor, performAttach, performRestore, performSave),
// merged by R8 with the app's pending-photo validation callback.
import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

    /**
     * The same owner is kept in target and used to build registry.
     */
    public PendingPhotoCallback(j5.b_2 owner) {
        this.target = owner;
        this.registry = new i5.c_2(owner);
    }

    public final void attach() {
        ((j5.b_2) this.target).a();
    }

    /**
     * Restores at most once, and only while the owner's lifecycle state is below STARTED. If e is
     * false, a() runs first. Setting g at the end makes any second call throw at the check above.
     */
    public final void restoreState(Bundle state) {
        j5.b_2 registryImpl = (j5.b_2) this.target;
        androidx.lifecycle.s_2 owner = registryImpl.a;
        if (!registryImpl.e) {
            registryImpl.a();
        }
        androidx.lifecycle.l_2.b_2 currentState = owner.a().d;
        if (!(currentState.compareTo(androidx.lifecycle.l_2.b_2.STARTED) < 0)) {
            throw new IllegalStateException(("performRestore cannot be called when owner is " + currentState).toString());
        }
        if (registryImpl.g) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        Bundle restoredState = null;
        // A null state, or a state without the key, leaves null in f. A key present with a null
        // bundle goes to i5.b_2.n and the method never returns normally.
        if (state != null && state.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
            restoredState = state.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (restoredState == null) {
                i5.b_2.n("androidx.lifecycle.BundlableSavedStateRegistry.key");
                throw null;
            }
        }
        registryImpl.f = restoredState;
        registryImpl.g = true;
    }

    /**
     * Builds a fresh Bundle and copies in any bundle still held in f. Then, holding the lock on c,
     * it passes each key of d with the value from its a() to c3.d0_2.k.
     */
    public final void saveState(Bundle outBundle) {
        j5.b_2 registryImpl = (j5.b_2) this.target;
        Bundle savedBundle = o0.c_2.a(Arrays.copyOf(new rf.h_2[0], 0));
        Bundle bundle = registryImpl.f;
        if (bundle != null) {
            savedBundle.putAll(bundle);
        }
        synchronized (registryImpl.c) {
            for (Map.Entry entry : (Set<Map.Entry>) registryImpl.d.entrySet()) {
                c3.d0_2.k(savedBundle, (String) entry.getKey(), ((i5.c_2.b_2) entry.getValue()).a());
            }
        }
        // An empty result leaves outBundle without any entry under the key.
        if (!savedBundle.isEmpty()) {
            c3.d0_2.k(outBundle, "androidx.lifecycle.BundlableSavedStateRegistry.key", savedBundle);
        }
    }

