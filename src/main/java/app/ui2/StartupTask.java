package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import app.concurrent.DirectExecutor;
import app.dialog.AlertBuilder;
import app.messaging.IpcClient;
import app.messaging.IpcRequest;
import app.messaging.RpcClient;
import app.push.PrefsProvider;
import app.push.PushManager;
import app.push.PushSupport;
import app.push.TokenCallback;
import app.ui3.ErrorRedirectListener;
import app.ui3.StatusCheckCallback;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one startup or UI step chosen by kind. The target must match the type each case casts to.
 */
public final class StartupTask implements Runnable {
    public final int kind;
    public final Object target;

    public StartupTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FragmentPodcastsDetails details = (FragmentPodcastsDetails) this.target;
                // Runs only while the lifecycle guard is set. It clears refreshing, re-enables the
                // download button and reports the download error.
                if (((AtomicBoolean) details.lifecycleGuard.flag).get()) {
                    details.refreshing = false;
                    details.downloadButton.setEnabled(true);
                    Snackbar.j(details.getSnackbarAnchor(), R.string.erreur_lors_du_t_l_chargement, -1).o();
                    return;
                }
                return;
            case 1:
                MediaUploadCallback callback = (MediaUploadCallback) this.target;
                ChatFragment owner = callback.owner;
                // After an upload the input is cleared, messages are reloaded, sending is
                // re-enabled and progress is hidden as GONE (8).
                owner.inputField.setText("");
                owner.refreshMessages();
                owner.sendButton.setEnabled(true);
                owner.uploadProgress.setVisibility(8);
                return;
            case 2:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                Context context = firebaseMessaging.c;
                PushSupport.initialize(context);
                PushManager pushManager = firebaseMessaging.d;
                boolean enabled = firebaseMessaging.h();
                // The retention setting is synced only on API 29 and above.
                if (Build.VERSION.SDK_INT >= 29) {
                    SharedPreferences prefs = PrefsProvider.getPreferences(context);
                    // A request is sent only when the stored proxy_retention value is absent or
                    // differs from the current enabled state.
                    if (!prefs.contains("proxy_retention") || prefs.getBoolean("proxy_retention", false) != enabled) {
                        RpcClient rpcClient = pushManager.rpcClient;
                        Task task;
                        // Below this version code no request is sent, and the task fails with
                        // SERVICE_NOT_AVAILABLE.
                        if (rpcClient.metadata.getVersionCode() >= 241100000) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("proxy_retention", enabled);
                            IpcClient ipcClient = IpcClient.getInstance(rpcClient.context);
                            int requestId;
                            // Request ids are taken under the client's lock, so concurrent senders
                            // never share an id.
                            synchronized (ipcClient) {
                                requestId = ipcClient.nextRequestId++;
                            }
                            task = ipcClient.send(new IpcRequest(requestId, 4, bundle));
                        } else {
                            task = Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
                        }
                        // Only a success listener is attached. A failed task, including the one
                        // built above, never reaches TokenCallback.
                        task.addOnSuccessListener(new DirectExecutor(), new TokenCallback(context, enabled));
                    }
                }
                // h() is read again instead of reusing enabled. g() runs only when h() is true.
                if (firebaseMessaging.h()) {
                    firebaseMessaging.g();
                    return;
                }
                return;
            case 3:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.finishStartup();
                return;
            case 4:
                Context activity = ((StatusCheckCallback) this.target).activity;
                // A short toast, with the callback's activity as the context.
                Toast.makeText(activity, activity.getString(R.string.live_check_failed), 0).show();
                return;
            default:
                SplashActivity splash = (SplashActivity) this.target;
                String title = splash.getString(R.string.service_interrupted_title);
                String message = splash.getString(R.string.service_disabled_message);
                AlertBuilder builder = new AlertBuilder(splash, R.style.CustomDialogTheme).setTitle(title);
                AlertController.b_2 params = builder.params;
                // The message is set directly on the builder params before the button is added.
                params.f = message;
                params.l = false;
                // The only button is the positive one, wired to ErrorRedirectListener.
                builder.setPositiveButton(R.string.ok, new ErrorRedirectListener(splash)).show();
                return;
        }
    }
}
