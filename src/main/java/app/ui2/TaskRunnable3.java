package app.ui2;

import android.view.View;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

/**
 * Runnable regroupant plusieurs actions différées ; {@code kind} choisit l'action
 * et {@code first} / {@code second} portent ses deux valeurs.
 */
public final class TaskRunnable3 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable3(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Kinds 0 to 6 each pick a case, and any other value runs the default branch. first and
        // second must have the types that case casts to, or run throws ClassCastException.
        switch (kind) {
            case 0 -> {
                var holder = (MediaUploadCallback) first;
                var mediaBackendId = (String) second;
                var chatFrag = holder.owner;
                // The id is passed on before the send button is re-enabled and the progress bar is
                // hidden.
                chatFrag.onMediaUploaded(mediaBackendId);
                chatFrag.sendButton.setEnabled(true);
                chatFrag.uploadProgress.setVisibility(View.GONE);
            }
            case 1 -> {
                rb.a_2 output = (rb.u_2) first;
                var futures = (ArrayList) second;
                // Futures are cancelled only when output.a is a rb.a_2.b_2. Null entries in the
                // list are skipped.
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
            case 4 -> {
                var firebase = (FirebaseMessaging) first;
                var source = (TaskCompletionSource) second;
                // Any exception from firebase.a() goes into the source, so its Task always
                // completes with either a result or an exception.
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
                // The operation runs only while animationEntry is still contained in entry.b.
                if (entry.b.contains(animationEntry)) {
                    var operation = animationEntry.a;
                    View view = animationEntry.c.S;
                    operation.a(view, entry.a);
                }
            }
        }
    }
}
