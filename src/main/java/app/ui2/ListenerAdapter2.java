package app.ui2;

import android.os.Build;
import android.os.RemoteException;
import android.view.View;

import app.chat2.DataHolder;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteSession;
import app.core2.EmojiPickerDialog;
import app.core2.Notifier;
import app.core2.ProgressRequestBody;
import app.function.ResultCallback;
import app.paging.PageSource;
import app.playback.ListenerRegistry;
import app.player.MediaItemBuilder;
import app.player.PlayerEvents;
import app.result.ChangeListener;
import app.ui3.ChatProgressRunnable;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentNotifications;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;
import pagination.ReleasesDataSource;

// Shared listener; the type of the wrapped target decides which callback is used.
public final class ListenerAdapter2 implements ResultCallback, EmojiPickerDialog.EmojiSelectionListener, ChangeListener, ListenerRegistry.StateCallback, RemoteSession.ServiceConnectionCallback, ProgressRequestBody.ProgressListener {
    /**
     * Each callback method casts this field to its own type, so a target of the wrong type fails
     * with ClassCastException only when that callback fires.
     */
    public final Object target;
    // Selects the branch taken in invoke().
    public final int kind;

    public ListenerAdapter2(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgress(long current, long total) {
        PrivateChatActivity activity = (PrivateChatActivity)this.target;
        int i = PrivateChatActivity.unusedFlag;
        // A non-positive total gets no update and avoids dividing by zero. Multiplying before
        // dividing keeps precision: 512 of 2048 bytes gives 51200 / 2048 = 25.
        if (total > 0L) {
            final int percent = (int)(current * 100L / total);
            // The update is posted only while the progress bar exists.
            if (activity.uploadProgressBar != null) {
                activity.mediaHelper.post(new ChatProgressRunnable(activity, percent));
            }
        }
    }

    @Override
    public Object apply(final Object value) {
        final ReleasesDataSource releasesDataSource = (ReleasesDataSource)this.target;
        // The value must be a Throwable; it is wrapped as an error page result, never rethrown.
        final Throwable t = (Throwable)value;
        releasesDataSource.getClass();
        return new PageSource.PageResult.ErrorResult<Object>(t);
    }

    @Override
    public void onEmojiSelected(final String s) {
        final ChatFragment chatFragment = (ChatFragment)this.target;
        if (chatFragment.inputField != null && chatFragment.inputField.getText() != null) {
            int selectionStart;
            // A negative selection start means there is no cursor, so the emoji is appended at the
            // end of the text.
            if ((selectionStart = chatFragment.inputField.getSelectionStart()) < 0) {
                selectionStart = chatFragment.inputField.getText().length();
            }
            // This inserts at the selection start and leaves any selected text in place.
            chatFragment.inputField.getText().insert(selectionStart, s);
        }
        else {
            // There is no field or text to insert into, so the user sees an error instead.
            Notifier.showError(chatFragment.V(), chatFragment.t(R.string.error_message_field_unavailable));
        }
    }

    @Override
    public void onNotificationPermission(final Object o) {
        final FragmentNotifications target = (FragmentNotifications)this.target;
        // A null value would throw NullPointerException when it is unboxed below.
        final Boolean notificationsGranted = (Boolean)o;
        target.notificationsGranted = notificationsGranted;
        // When permission is granted, prefs are reloaded and no snackbar is shown.
        if (notificationsGranted) {
            target.enableAll();
            target.loadPrefs();
            return;
        }
        else if (target.notificationsGranted) {
            target.enableAll();
            target.loadPrefs();
        }
        else {
            target.disableAll();
        }
        final View view;
        if ((view = target.S) != null) {
            if (target.y()) {
                // On API 33 and above, no snackbar is shown when G is set and its L() returns
                // true.
                if (Build.VERSION.SDK_INT >= 33) {
                    final q1.r_2 host;
                    final boolean showRationale = (host = target.G) != null && host.L();
                    if (showRationale) {
                        return;
                    }
                }
                final int[] snackbarAttrs = Snackbar.D;
                final Snackbar snackbar = Snackbar.k(view, view.getResources().getText(R.string.notif_denied_message), 0);
                snackbar.l(R.string.notif_open_settings, new OpenSettingsListener(target, 4));
                snackbar.o();
            }
        }
    }

    @Override
    public void onRemoteResult(final RemoteCallbackBinder remoteCallbackBinder, final int n) throws RemoteException {
        // The session token goes with the result, and any RemoteException propagates to the
        // caller.
        remoteCallbackBinder.sendResult(((RemoteSession)this.target).token, n);
    }

    @Override
    public void invoke(final Object o) {
        final PlayerEvents.ResultListener resultListener = (PlayerEvents.ResultListener)o;
        switch (this.kind) {
            case 3: {
                // Kind 3 requires a MediaItemBuilder target. Every other kind requires a
                // DataHolder.
                resultListener.onMediaItemChanged((MediaItemBuilder)this.target);
                break;
            }
            default: {
                resultListener.onDataChanged(((DataHolder)this.target).data);
                break;
            }
        }
    }
}
