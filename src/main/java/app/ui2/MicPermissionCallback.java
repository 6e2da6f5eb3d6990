/*
 * Receives the outcome of a microphone permission request made for a ChatFragment. On a grant it
 * asks the fragment to resolve the user id and continues with an EventHandler in mode 2. On a
 * denial it shows a MicPermissionSheet whose callback wraps the same fragment, and that callback's
 * action requests the audio permission again through a new PermissionManager.
 */
package app.ui2;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import app.core2.PermissionManager;

public final class MicPermissionCallback implements PermissionManager.PermissionCallback {
    public final ChatFragment owner;
    public final PermissionManager permissionsHelper;

    public MicPermissionCallback(ChatFragment mediaChooserFragment, PermissionManager permissionManager) {
        this.owner = mediaChooserFragment;
        this.permissionsHelper = permissionManager;
    }

    @Override
    public final void onDenied(ArrayList arrayList) {
        ChatFragment mediaChooserFragment;
        mediaChooserFragment = this.owner;
        // No sheet is shown unless the fragment is added and its state is not saved.
        if (!mediaChooserFragment.isAdded() || mediaChooserFragment.isStateSaved()) {
            return;
        }
        int size = arrayList.size();
        // Set when a permission can no longer be asked for again.
        boolean z = false;
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            // shouldShowRequestPermissionRationale is false for a permission denied with
            // don't-ask-again, so one such entry marks the whole denial permanent. An empty list
            // leaves the flag false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this.permissionsHelper.activity, (String) arrayList.get(i))) {
                z = true;
                break;
            }
            i++;
        }
        MicPermissionSheet micPermissionSheet = new MicPermissionSheet();
        Bundle bundle = new Bundle();
        bundle.putBoolean("permanently_denied", z);
        micPermissionSheet.setArguments(bundle);
        micPermissionSheet.callback = new CompositeActionCallback(mediaChooserFragment);
        // The sheet is added to the fragment's child manager under the tag mic_permission, so the
        // sheet is owned by the fragment.
        micPermissionSheet.show(mediaChooserFragment.getChildFragmentManager(), "mic_permission");
    }

    @Override
    public final void onGranted() {
        ChatFragment mediaChooserFragment;
        mediaChooserFragment = this.owner;
        // A grant that arrives after the fragment detached is dropped.
        if (mediaChooserFragment.isAdded()) {
            mediaChooserFragment.resolveUserId(new EventHandler(mediaChooserFragment, 2));
        }
    }
}
