package app.core2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import f.e_2;

import g.d_2;

import app.events.DelegatingCallback;

import q1.n_2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Requests RECORD_AUDIO on behalf of an n_2 and reports the outcome through PermissionCallback.
 */
public final class PermissionManager {
    public final n_2 activity;
    public PermissionCallback permissionCallback;

    public e_2 permissionLauncher;

    public interface PermissionCallback {
        void onGranted();
        void onDenied(ArrayList<String> deniedPermissions);
    }

    public PermissionManager(n_2 activity) {
        this.activity = activity;
    }

    public final void requestAudioPermission(PermissionCallback callback) {
        String[] permissions = { Manifest.permission.RECORD_AUDIO };
        // When already granted, onGranted fires synchronously and no launcher is registered.
        boolean granted = h0.a_2.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            callback.onGranted();
        } else {
            if (permissionLauncher == null && permissionLauncher == null) {
                try {
                    // The launcher is registered once and reused; if registration throws
                    // IllegalStateException, it stays null.
                    permissionLauncher = (e_2) activity.w(new DelegatingCallback(this, 12), new d_2());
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
                permissionLauncher.a(permissions);
            }
        }
    }
}
