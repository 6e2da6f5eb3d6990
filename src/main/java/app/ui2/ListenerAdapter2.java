/*
 * Routes four unrelated callbacks through one object: an upload progress update for a private
 * chat, turning a paging error into a load result, putting a picked emoji into a chat input, and
 * handling the result of the notification permission request. Each callback casts target to the
 * one type it works on. An instance must therefore be registered only for the callback that
 * matches the object it wraps, or that callback throws ClassCastException. No state is shared
 * between the callbacks; each reads and writes only fields of its own target.
 */
package app.ui2;

import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.paging.PagingSource;

import app.core2.EmojiPickerDialog;
import app.core2.Notifier;
import app.core2.ProgressRequestBody;
import app.ui3.ChatProgressRunnable;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentNotifications;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;
import pagination.ReleasesDataSource;

import io.reactivex.rxjava3.functions.Function;

// Shared listener; the type of the wrapped target decides which callback is used.
public final class ListenerAdapter2 implements ActivityResultCallback, EmojiPickerDialog.EmojiSelectionListener, Function, ProgressRequestBody.ProgressListener {
    /**
     * Cast on every callback; its runtime type must be a PrivateChatActivity, ReleasesDataSource,
     * ChatFragment or FragmentNotifications, whichever the registered callback expects.
     */
    public final Object target;
    // Kept with the target; no callback branches on it.
    public final int kind;

    public ListenerAdapter2(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgress(long current, long total) {
        PrivateChatActivity activity = (PrivateChatActivity)this.target;
        int i = PrivateChatActivity.DEFAULT_VALUE;
        // A total of zero or less is skipped, which avoids dividing by zero. Long arithmetic keeps
        // current * 100 from overflowing for large uploads; for example, 512 of 2048 bytes gives
        // 51200 / 2048 = 25 percent, which is posted through mediaHelper only while the progress
        // bar exists.
        if (total > 0L) {
            final int percent = (int)(current * 100L / total);
            if (activity.uploadProgressBar != null) {
                activity.mediaHelper.post(new ChatProgressRunnable(activity, percent));
            }
        }
    }

    @Override
    public Object apply(final Object value) {
        // Turns the failure into a LoadResult.Error, so the paging library sees a failed load
        // carrying the throwable rather than a value.
        final ReleasesDataSource releasesDataSource = (ReleasesDataSource)this.target;
        final Throwable t = (Throwable)value;
        releasesDataSource.getClass();
        return new PagingSource.LoadResult.Error<Object, Object>(t);
    }

    @Override
    public void onEmojiSelected(final String s) {
        final ChatFragment chatFragment = (ChatFragment)this.target;
        if (chatFragment.inputField != null && chatFragment.inputField.getText() != null) {
            int selectionStart;
            // A negative selection start means the field has no cursor, so the emoji is appended.
            // For "hi" with no cursor it goes in at index 2. With a selected range it goes in
            // before the range, and the selected text stays.
            if ((selectionStart = chatFragment.inputField.getSelectionStart()) < 0) {
                selectionStart = chatFragment.inputField.getText().length();
            }
            chatFragment.inputField.getText().insert(selectionStart, s);
        }
        else {
            Notifier.showError(chatFragment.requireActivity(), chatFragment.getString(R.string.error_message_field_unavailable));
        }
    }

    @Override
    public void onActivityResult(final Object o) {
        final FragmentNotifications target = (FragmentNotifications)this.target;
        // A null result would throw NullPointerException on unboxing in the next branch.
        final Boolean notificationsGranted = (Boolean)o;
        // The grant state is stored before branching; when granted, the switches are enabled and
        // reloaded, and no snackbar is shown.
        target.ish = notificationsGranted;
        if (notificationsGranted) {
            target.enableAll();
            target.loadSwitchState();
            return;
        }
        else if (target.ish) {
            target.enableAll();
            target.loadSwitchState();
        }
        else {
            target.disableAll();
        }
        final View view;
        // The snackbar needs a view to anchor to and an attached fragment, so a result that
        // arrives after the view is gone only updates the switches.
        if ((view = target.getView()) != null) {
            if (target.isAdded()) {
                // On API 33 and above, no snackbar is shown while the system would still explain
                // the permission (its rationale is due).
                if (Build.VERSION.SDK_INT >= 33) {
                    final boolean showRationale = target.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                    if (showRationale) {
                        return;
                    }
                }
                // Duration 0 is Snackbar.LENGTH_LONG; the action lets the user go to settings,
                // since a denied permission can no longer be granted from here.
                final Snackbar snackbar = Snackbar.make(view, view.getResources().getText(R.string.notif_denied_message), 0);
                snackbar.setAction(R.string.notif_open_settings, new OpenSettingsListener(target, 4));
                snackbar.show();
            }
        }
    }
}
