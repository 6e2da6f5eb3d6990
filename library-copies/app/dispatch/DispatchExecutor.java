/*
 * Adapts one of three target objects to the Executor interface, with kind, fixed at construction,
 * choosing where each submitted runnable is forwarded.
 */
package app.dispatch;

import android.os.Handler;

import g2.l_2;
import g2.o0_2;
import app.chat2.r_2;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {

    private final Object target;
    private final int kind;

    public DispatchExecutor(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable runnable) {
        // Kind 0 hands the runnable to d on an l_2, kind 1 passes the r_2 field s to o0_2.O, and
        // any other kind posts to a Handler.
        switch (kind) {
            case 0:
                ((l_2) target).d(runnable);
                return;
            case 1:
                o0_2.O(((r_2) target).s, runnable);
                return;
            case 2:
            default:
                ((Handler) target).post(runnable);
        }
    }
}
