// Library cases cut from src/main/java/app/ui2/ActionRunnable.java (not built), merged by R8: case 2 is
// androidx.core ActivityRecreator.recreate, case 4 firebase-messaging WithinAppServiceConnection bind-request
// finish, case 6 and the default media3 internals (listener registration release, countdown state).
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import java.lang.reflect.Method;

            /**
             * A finishing activity is left alone and is not recreated.
             */
            case 2:
                Activity activity = (Activity) this.target;
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = g0.e_2.g;
                Method method = g0.e_2.f;
                int sdk = Build.VERSION.SDK_INT;
                /**
                 * On API 28 and up, recreate is called directly. API 26 and 27 take the tracked
                 * path only when method is non-null. Other older versions take it when e or d is
                 * non-null. For example, API 27 with a null method goes to the plain recreate in
                 * the last branch.
                 */
                boolean isApi26Or27 = sdk == 26 || sdk == 27;
                if (sdk >= 28) {
                    activity.recreate();
                } else if ((!isApi26Or27 || method != null) && (g0.e_2.e != null || g0.e_2.d != null)) {
                    // Before API 28 the recreation is tracked through lifecycle callbacks on the application
                    try {
                        // If either the key or the receiver comes back null, control leaves the
                        // try and ends in the plain recreate below.
                        Object key = g0.e_2.c.get(activity);
                        if (key != null) {
                            Object receiver = g0.e_2.b.get(activity);
                            if (receiver != null) {
                                Application application = activity.getApplication();
                                // The callbacks are registered, and a runnable carrying the key is
                                // posted, before the recreation starts.
                                g0.e_2.a_2 callbacks = new g0.e_2.a_2(activity);
                                application.registerActivityLifecycleCallbacks(callbacks);
                                handler.post(new g0.b_2(callbacks, key));
                                try {
                                    // On API 26 and 27 the reflected method is invoked with the
                                    // key and fixed arguments. Other versions call recreate
                                    // instead.
                                    if (isApi26Or27) {
                                        method.invoke(receiver, key, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } catch (Throwable error) {
                                    // The cleanup runnable is posted on failure as well as on
                                    // success. The error is then rethrown, and the outer catch
                                    // swallows it.
                                    handler.post(new g0.c_2(application, callbacks));
                                    throw error;
                                }
                                handler.post(new g0.c_2(application, callbacks));
                                return;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    // Any throwable from the tracked path ends here, in a plain recreate.
                    activity.recreate();
                    return;
                } else {
                    activity.recreate();
                    return;
                }
                return;
            case 4:
                ld.m0_2.a_2 request = (ld.m0_2.a_2) this.target;
                request.a.getAction();
                /**
                 * The request's b is completed with a null result.
                 */
                request.b.trySetResult(null);
                return;
            case 6:
                n2.b_2.d_2 registration = (n2.b_2.d_2) this.target;
                /**
                 * Flag c makes this run only once. The listener, if present, receives a, the
                 * registration is removed from n, and c is then set, so any later run does
                 * nothing.
                 */
                if (!registration.c) {
                    n2.d_2 listener = registration.b;
                    if (listener != null) {
                        listener.a(registration.a);
                    }
                    registration.this$0.n.remove(registration);
                    registration.c = true;
                    return;
                }
                return;
            default:
                r2.g_2 state = (r2.g_2) this.target;
                /**
                 * Under lock a, and only while m is false, counter l drops by one. Reaching
                 * exactly 0 calls a(). Going below 0 records an IllegalStateException in n
                 * instead. For example, l = 1 becomes 0 and calls a(), while l = 0 becomes -1 and
                 * records the exception. The inner lock on the same monitor is re-entered.
                 */
                synchronized (state.a) {
                    if (!state.m) {
                        long remaining = state.l - 1;
                        state.l = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException exception = new IllegalStateException();
                                synchronized (state.a) {
                                    state.n = exception;
                                }
                            } else {
                                state.a();
                            }
                        }
                    }
                }
                return;
