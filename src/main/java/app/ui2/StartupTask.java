/*
 * Runs one action chosen by kind. 0 reports a failed podcast download, 1 resets the chat input
 * after a media upload, 3 rechecks live TV status, and 4 toasts that the live check failed. Any
 * other value, 2 included, shows a blocking service-interrupted dialog on the splash screen. The
 * target must have the type its branch casts to.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui3.ErrorRedirectListener;
import app.ui3.StatusCheckCallback;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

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
                // Runs only while the fragment's AtomicBoolean flag is set. The refreshing flag is
                // cleared and the download button re-enabled before the Snackbar appears.
                if (((AtomicBoolean) details.lifecycleGuard.payload).get()) {
                    details.refreshing = false;
                    details.downloadButton.setEnabled(true);
                    Snackbar.make(details.getSnackbarAnchor(), R.string.erreur_lors_du_t_l_chargement, -1).show();
                    return;
                }
                return;
            case 1:
                MediaUploadCallback callback = (MediaUploadCallback) this.target;
                ChatFragment owner = callback.owner;
                // Clears the text and reloads the messages, then re-enables sending and hides the
                // upload progress (8 is View.GONE).
                owner.inputField.setText("");
                owner.refreshMessages();
                owner.sendButton.setEnabled(true);
                owner.uploadProgress.setVisibility(8);
                return;
            case 3:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.checkLiveTvStatus();
                return;
            case 4:
                // The Context is the StatusCheckCallback's activity field, and the toast is short
                // (0).
                Context activity = ((StatusCheckCallback) this.target).activity;
                Toast.makeText(activity, activity.getString(R.string.live_check_failed), 0).show();
                return;
            default:
                SplashActivity splash = (SplashActivity) this.target;
                String title = splash.getString(R.string.service_interrupted_title);
                String message = splash.getString(R.string.service_disabled_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(splash, R.style.CustomDialogTheme).setTitle(title);
                builder.setMessage(message);
                // The dialog cannot be cancelled, so back presses and outside taps leave it open;
                // only the OK button, handled by ErrorRedirectListener, closes it.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok, new ErrorRedirectListener(splash)).show();
                return;
        }
    }
}
