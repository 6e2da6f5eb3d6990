// Library cases cut from src/main/java/app/ui2/DispatchRunnable3.java (not built): androidx.work
// WorkForegroundRunnable / ConstraintTrackingWorker futures, an androidx.core ResourcesCompat font
// callback and a media3 audio event, merged by R8 into the app's runnable group.
import android.graphics.Typeface;

import androidx.work.impl.workers.ConstraintTrackingWorker;

            case 2:
                h6.v_2 task = (h6.v_2) obj;
                i6.c_2 future = (i6.c_2) obj2;
                /**
                 * When task.a.a is an i6.a_2.b_2, the future is cancelled with true. Otherwise it
                 * is given the value of task.d.a().
                 */
                if (!(task.a.a instanceof i6.a_2.b_2)) {
                    future.j(task.d.a());
                } else {
                    future.cancel(true);
                }
                break;
            case 3:
                ((i0.g_2.c_2) obj).c((Typeface) obj2);
                break;
            case 4:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) obj;
                rb.q_2 innerFuture = (rb.q_2) obj2;
                /**
                 * Holding the worker's f lock makes the check of r and the future update a single
                 * step for any other code that holds the same lock.
                 */
                synchronized (constraintTrackingWorker.f) {
                    // When r is set, the worker future gets a new androidx.work.d_2.a_2.b_2 value
                    // instead of the inner future. Otherwise the inner future is passed to j().
                    if (constraintTrackingWorker.r) {
                        i6.c_2<androidx.work.d_2.a_2> workerFuture = constraintTrackingWorker.s;
                        workerFuture.h(new androidx.work.d_2.a_2.b_2());
                    } else {
                        constraintTrackingWorker.s.j(innerFuture);
                    }
                }
                break;
            default:
                m2.i_2 listenerHolder = (m2.i_2) obj;
                k2.d_2 counters = (k2.d_2) obj2;
                /**
                 * Taking and releasing the counters' lock waits for any other holder before the
                 * counters are passed on.
                 */
                synchronized (counters) {
                }
                androidx.media3.exoplayer.e_2.b_2 componentListener = listenerHolder.b;
                componentListener.this$0.r.v(counters);
                break;
