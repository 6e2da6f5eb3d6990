package app.ui2;

import android.os.Bundle;
import android.view.View;

import app.ui.MiscUtils;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Photo;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentPendingPhotos;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Either drives a saved-state registry or handles the result of a photo validation request,
 * depending on which constructor created it.
 */
public final class PendingPhotoCallback implements gh.f_2 {
    /**
     * With the owner constructor this holds an i5.c_2 built from the owner. With the photo
     * constructor it holds the fragment. Each method's casts assume the matching constructor.
     */
    public final Object registry;
    public final Object target;

    public PendingPhotoCallback(j5.b_2 owner) {
        this.target = owner;
        this.registry = new i5.c_2(owner);
    }

    @Override
    public final void f(gh.d_2 call, gh.c0_2 result) {
        // Response handling expects the fragment-and-photo constructor.
        FragmentPendingPhotos fragmentPendingPhotos = (FragmentPendingPhotos) this.registry;
        ArrayList photosList = fragmentPendingPhotos.photos;
        // Nothing happens once the AtomicBoolean in disposables is false or y() is false.
        if (((AtomicBoolean) fragmentPendingPhotos.disposables.b).get() && fragmentPendingPhotos.y()) {
            // Only a response passing g() with a non-null body reporting isSuccess counts as
            // validated. Everything else shows the validation error.
            if (result.a.g()) {
                Object body = result.b;
                if (body != null && ((BasicResponse) body).isSuccess()) {
                    // Removal is by equality. If the photo is absent, the list stays the same but
                    // the adapter is still refreshed.
                    photosList.remove((Photo) this.target);
                    fragmentPendingPhotos.photosAdapter.t(new ArrayList(photosList));
                    // The empty state is only switched on here, never back off.
                    if (photosList.isEmpty()) {
                        fragmentPendingPhotos.photosRecycler.setVisibility(8);
                        fragmentPendingPhotos.emptyView.setVisibility(0);
                    }
                    // With no view (S null), the list is still updated but no snackbar is shown.
                    View view = fragmentPendingPhotos.S;
                    if (view != null) {
                        int[] buttonStyleAttrs = Snackbar.D;
                        MiscUtils.showSnackbar(R.string.photo_valid_e, -1, view, view);
                        return;
                    }
                    return;
                }
            }
            View view2 = fragmentPendingPhotos.S;
            if (view2 != null) {
                int[] buttonStyleAttrs2 = Snackbar.D;
                MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, view2, view2);
            }
        }
    }

    @Override
    public final void g(gh.d_2 call, Throwable t) {
        FragmentPendingPhotos fragmentPendingPhotos = (FragmentPendingPhotos) this.registry;
        if (((AtomicBoolean) fragmentPendingPhotos.disposables.b).get() && fragmentPendingPhotos.y()) {
            View view = fragmentPendingPhotos.S;
            if (view != null) {
                int[] buttonStyleAttrs = Snackbar.D;
                MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, view, view);
            }
        }
    }

    public final void attach() {
        ((j5.b_2) this.target).a();
    }

    /**
     * Runs a() first if e is false. Restore must happen before STARTED and only once.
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
        // If the key is missing, f stays null. If the key maps to null or a non-bundle value, the
        // method throws.
        if (state != null && state.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")) {
            restoredState = state.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (restoredState == null) {
                i5.b_2.n("androidx.lifecycle.BundlableSavedStateRegistry.key");
                throw null;
            }
        }
        registryImpl.f = restoredState;
        // Set even when nothing was restored, so a second call still fails.
        registryImpl.g = true;
    }

    /**
     * Restored values go in first and each registered provider's output is written after them.
     * Providers are read while holding the lock on c.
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
        // outBundle is left untouched when there is nothing to save.
        if (!savedBundle.isEmpty()) {
            c3.d0_2.k(outBundle, "androidx.lifecycle.BundlableSavedStateRegistry.key", savedBundle);
        }
    }

    public PendingPhotoCallback(FragmentPendingPhotos fragment, Photo photo) {
        this.registry = fragment;
        this.target = photo;
    }
}
