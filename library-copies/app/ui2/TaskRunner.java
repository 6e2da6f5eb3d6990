// Library cases cut from src/main/java/app/ui2/TaskRunner.java (not built): firebase-messaging
// blocking deleteToken runnable (1) and a media3-exoplayer audio decoder event dispatch (default),
// merged by R8 with the app's Giphy search error runnable, which is now the default.
import android.content.SharedPreferences;
import android.os.Bundle;

import app.media.MediaSessionHolder;
import app.playback.ConstantsHolder;
import app.push.AppIdentity;
import app.push.PushManager;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

            case 1: {
                // Deletes the token remotely, then removes it from the local store.
                final FirebaseMessaging firebaseMessaging = (FirebaseMessaging)this.target;
                final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.argument;
                final com.google.firebase.messaging.a_2 sharedStore = FirebaseMessaging.l;
                try {
                    final PushManager pushManager = firebaseMessaging.d;
                    final Bundle bundle = new Bundle();
                    // The request bundle carries delete set to "1" and is sent for the app's
                    // sender id with "*" as the second argument.
                    bundle.putString("delete", "1");
                    // Tasks.await blocks this thread until the send and the response extraction
                    // finish; a failure or interruption throws past the local removal, so the
                    // stored entry is kept when the remote step fails.
                    Tasks.await(pushManager.extractResponse(pushManager.send(AppIdentity.getSenderId(pushManager.app), "*", bundle)));
                    final com.google.firebase.messaging.a_2 store = FirebaseMessaging.d(firebaseMessaging.c);
                    final String prefix = firebaseMessaging.e();
                    final String senderId = AppIdentity.getSenderId(firebaseMessaging.a);
                    // The key is built from the prefix and sender id and removed while holding the
                    // store's monitor; commit writes synchronously, so the entry is already gone
                    // from storage when the task completes.
                    synchronized (store) {
                        final String key = com.google.firebase.messaging.a_2.a(prefix, senderId);
                        final SharedPreferences.Editor edit = store.a.edit();
                        edit.remove(key);
                        edit.commit();
                    }
                    // The task completes successfully only after both the remote delete and the
                    // local removal have finished.
                    taskCompletionSource.setResult(null);
                }
                catch (Exception e) {
                    // Any Exception from either step, including what Tasks.await throws on failure
                    // or interruption, is passed to the task instead of escaping the runnable.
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
