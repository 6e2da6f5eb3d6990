// Library case cut from src/main/java/app/ui2/StartupTask.java (not built): the firebase-messaging
// FirebaseMessaging initialisation runnable (proxy_retention sync, auto-init token), case 2, merged
// by R8 with the app's startup runnables.
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import app.concurrent.DirectExecutor;
import app.messaging.IpcClient;
import app.messaging.IpcRequest;
import app.messaging.RpcClient;
import app.push.PrefsProvider;
import app.push.PushManager;
import app.push.PushSupport;
import app.push.TokenCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.IOException;

            /**
             * Case 2 works on the FirebaseMessaging instance held in target: it initialises push
             * support, syncs the proxy_retention flag on API 29 and above, and then calls g() when
             * h() returns true.
             */
            case 2:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                Context context = firebaseMessaging.c;
                PushSupport.initialize(context);
                PushManager pushManager = firebaseMessaging.d;
                /**
                 * The flag is read once here and used both for the comparison with the stored
                 * preference and as the value sent, so the request and its TokenCallback carry the
                 * same value.
                 */
                boolean enabled = firebaseMessaging.h();
                if (Build.VERSION.SDK_INT >= 29) {
                    SharedPreferences prefs = PrefsProvider.getPreferences(context);
                    // A request goes out only when the preference is missing or differs from
                    // enabled; for example, stored false with enabled true sends, and stored true
                    // with enabled true sends nothing.
                    if (!prefs.contains("proxy_retention") || prefs.getBoolean("proxy_retention", false) != enabled) {
                        RpcClient rpcClient = pushManager.rpcClient;
                        Task task;
                        // A remote version code below 241100000 gives a task that has already
                        // failed with IOException("SERVICE_NOT_AVAILABLE"); because only a success
                        // listener is attached, TokenCallback is not run in that case.
                        if (rpcClient.metadata.getVersionCode() >= 241100000) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("proxy_retention", enabled);
                            IpcClient ipcClient = IpcClient.getInstance(rpcClient.context);
                            int requestId;
                            // The id is taken and incremented under the client's monitor, so
                            // concurrent callers get distinct ids; two calls starting at 5 get 5
                            // and 6.
                            synchronized (ipcClient) {
                                requestId = ipcClient.nextRequestId++;
                            }
                            task = ipcClient.send(new IpcRequest(requestId, 4, bundle));
                        } else {
                            task = Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
                        }
                        task.addOnSuccessListener(new DirectExecutor(), new TokenCallback(context, enabled));
                    }
                }
                /**
                 * h() is called again instead of reusing enabled, so whether g() runs depends on
                 * the value at this point; both branches return.
                 */
                if (firebaseMessaging.h()) {
                    firebaseMessaging.g();
                    return;
                }
                return;
