package app.ui2;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.core2.Notifier;
import app.media.MediaSessionHolder;
import app.playback.ConstantsHolder;
import app.push.AppIdentity;
import app.push.PushManager;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talnodor.slywebradio.R;

/**
 * kind selects the branch, and target and argument must have the types that branch casts them to.
 */
public final class TaskRunner implements Runnable {
    public final Object target;
    public final Object argument;
    // Selects the branch taken in run().
    public final int kind;

    public TaskRunner(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final GiphySearchCallback giphySearchCallback = (GiphySearchCallback)this.target;
                final Exception ex = (Exception)this.argument;
                final GiphySearchFragment owner = giphySearchCallback.owner;
                // 8 is View.GONE, so the loading bar is hidden before the error and results view
                // are shown.
                owner.loadingBar.setVisibility(8);
                Notifier.showError(owner.V(), owner.u(R.string.giphy_parse_error_format, new Object[]{ex.getMessage()}));
                giphySearchCallback.showResultsView();
                break;
            }
            case 1: {
                // Deletes the token remotely, then removes it from the local store.
                final FirebaseMessaging firebaseMessaging = (FirebaseMessaging)this.target;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.argument;
                final com.google.firebase.messaging.a_2 sharedStore = FirebaseMessaging.l;
                try {
                    final PushManager pushManager = firebaseMessaging.d;
                    final Bundle bundle = new Bundle();
                    bundle.putString("delete", "1");
                    // Tasks.await blocks until the remote delete finishes and throws if it fails.
                    // This branch must therefore run off the main thread.
                    Tasks.await(pushManager.extractResponse(pushManager.send(AppIdentity.getSenderId(pushManager.app), "*", bundle)));
                    final com.google.firebase.messaging.a_2 store = FirebaseMessaging.d(firebaseMessaging.c);
                    final String prefix = firebaseMessaging.e();
                    final String senderId = AppIdentity.getSenderId(firebaseMessaging.a);
                    // The local entry is removed only after the remote delete succeeds. commit()
                    // writes synchronously, before the result is set.
                    synchronized (store) {
                        final String key = com.google.firebase.messaging.a_2.a(prefix, senderId);
                        final SharedPreferences.Editor edit = store.a.edit();
                        edit.remove(key);
                        edit.commit();
                    }
                    taskCompletionSource.setResult(null);
                }
                catch (Exception e) {
                    // Any failure, remote or local, completes the task with that exception. The
                    // local entry stays if the remote step failed.
                    taskCompletionSource.setException(e);
                }
                break;
            }
            default: {
                final MediaSessionHolder mediaSession = (MediaSessionHolder)this.target;
                final String name = (String)this.argument;
                final androidx.media3.exoplayer.e_2.b_2 componentListener = mediaSession.listener;
                final int constant = ConstantsHolder.value;
                componentListener.this$0.r.r(name);
                break;
            }
        }
    }
}
