// Library cases cut from src/main/java/app/ui2/TaskRunnable3.java (not built): a Guava-style future
// cancel (1), media3-session runnables (2, 3), firebase-messaging getToken (4), media3-exoplayer
// runnables (5, 6) and the androidx.fragment SpecialEffectsController operation (default), merged by
// R8 with the app's chat media-uploaded runnable, which is now the default.
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

            /**
             * Case 1 calls cancel(false) on each non-null future in the list, and only when
             * output.a is an rb.a_2.b_2 instance; null entries are skipped.
             */
            case 1 -> {
                rb.a_2 output = (rb.u_2) first;
                var futures = (ArrayList) second;
                if (output.a instanceof rb.a_2.b_2) {
                    for (int i = 0; i < futures.size(); ++i) {
                        if (futures.get(i) != null) ((rb.q_2) futures.get(i)).cancel(false);
                    }
                }
            }
            case 2 -> {
                var controller = (l4.g3_2) first;
                var item = (l4.c3_2.c_2) second;
                var listUtils = controller.g;
                listUtils.K2(item, 0x80000000, 1,
                        l4.l5_2.M2(new cc.v_2(listUtils, item)));
            }
            case 3 -> {
                var holder = (l4.r3_2) first;
                var item = (l4.r5_2) second;
                holder.k.b(item.a());
            }
            /**
             * Case 4 completes source with the value returned by firebase.a(), or with any
             * Exception it throws, so a caller waiting on the task is not left hanging by such a
             * failure.
             */
            case 4 -> {
                var firebase = (FirebaseMessaging) first;
                var source = (TaskCompletionSource) second;
                try {
                    source.setResult(firebase.a());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
            case 5 -> {
                var session = (m2.i_2) first;
                var error = (Exception) second;
                var listener = session.b;
                listener.this$0.r.B(error);
            }
            case 6 -> {
                var eligibility = (n2.g_2.a_2) first;
                var scanner = (n2.g_2) second;
                scanner.D(eligibility.a, eligibility.b);
            }
            default -> {
                var entry = (q1.k0_2) first;
                q1.k0_2.c_2 animationEntry = (q1.k0_2.b_2) second;
                // The default case applies the operation to the fragment's view only while the
                // entry's b collection still holds this animationEntry; an entry removed from it
                // before this runs is skipped.
                if (entry.b.contains(animationEntry)) {
                    var operation = animationEntry.a;
                    View view = animationEntry.c.S;
                    operation.a(view, entry.a);
                }
            }
