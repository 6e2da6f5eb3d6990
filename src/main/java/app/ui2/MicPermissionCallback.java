package app.ui2;

import android.os.Bundle;

import java.util.ArrayList;

import app.core2.PermissionManager;

public final class MicPermissionCallback implements PermissionManager.PermissionCallback {
    public final MediaChooserFragment owner;
    public final PermissionManager permissionsHelper;

    public MicPermissionCallback(MediaChooserFragment mediaChooserFragment, PermissionManager permissionManager) {
        this.owner = mediaChooserFragment;
        this.permissionsHelper = permissionManager;
    }

    @Override
    public final void onPermissionsResult(ArrayList arrayList) {
        MediaChooserFragment mediaChooserFragment;
        mediaChooserFragment = this.owner;
        // No sheet is shown unless y() holds and B() does not.
        if (!mediaChooserFragment.y() || mediaChooserFragment.B()) {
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
            // The scan stops at the first permission whose check is false. An empty list leaves
            // the flag false.
            if (!g0.a_2.b(this.permissionsHelper.activity, (String) arrayList.get(i))) {
                z = true;
                break;
            }
            i++;
        }
        MicPermissionSheet micPermissionSheet = new MicPermissionSheet();
        Bundle bundle = new Bundle();
        // This key must match the one read by MicPermissionSheet.
        bundle.putBoolean("permanently_denied", z);
        micPermissionSheet.a0(bundle);
        // Through this callback the sheet calls onRequestPermission on the same fragment, which
        // starts a new request.
        micPermissionSheet.callback = new CompositeActionCallback(mediaChooserFragment);
        micPermissionSheet.i0(mediaChooserFragment.k(), "mic_permission");
    }

    @Override
    public final void onRationaleRequested() {
        MediaChooserFragment mediaChooserFragment;
        mediaChooserFragment = this.owner;
        if (mediaChooserFragment.y()) {
            mediaChooserFragment.runAction(new EventHandler(mediaChooserFragment, 2));
        }
    }
}
