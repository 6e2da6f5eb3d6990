package app.core2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.events.DelegatingCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Requests RECORD_AUDIO on behalf of a FragmentActivity and reports the outcome through PermissionCallback.
 */
public final class PermissionManager {
    public final FragmentActivity activity;
    public PermissionCallback permissionCallback;

    public ActivityResultLauncher permissionLauncher;

    public interface PermissionCallback {
        void onGranted();
        void onDenied(ArrayList<String> deniedPermissions);
    }

    public PermissionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void requestAudioPermission(PermissionCallback callback) {
        String[] permissions = { Manifest.permission.RECORD_AUDIO };
        // When already granted, onGranted fires synchronously and no launcher is registered.
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            callback.onGranted();
        } else {
            if (permissionLauncher == null && permissionLauncher == null) {
                try {
                    // The launcher is registered once and reused; if registration throws
                    // IllegalStateException, it stays null.
                    permissionLauncher = activity.getActivityResultRegistry().register("PermissionManager_" + System.identityHashCode(this), new ActivityResultContracts.RequestMultiplePermissions(), new DelegatingCallback(this, 12));
                } catch (IllegalStateException e) {
                    android.util.Log.e("PermissionManager", "Impossible d'enregistrer le launcher: " + e.getMessage());
                    if (permissionCallback != null) {
                        permissionCallback.onDenied(new ArrayList<>());
                    }
                }
            }
            // With no launcher, the request is reported as denied with RECORD_AUDIO listed.
            // Otherwise the callback replaces any earlier one before the request is launched.
            if (permissionLauncher == null) {
                callback.onDenied(new ArrayList<>(Arrays.asList(permissions)));
            } else {
                permissionCallback = callback;
                permissionLauncher.launch(permissions);
            }
        }
    }
}
