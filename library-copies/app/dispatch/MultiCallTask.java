/*
 * Runnable that runs one of two deferred calls, chosen by kind, which each constructor fixes. Kind
 * 0 passes an event code and time to the player's listener r and, when the code equals the
 * player's P, also dispatches event 26 through l. Kind 1 writes a reason string at the given time
 * to the controller's current log.
 */
package app.dispatch;

import reporting.CrashHandler;
import reporting.ReportController;
import reporting.ReportingCore;

import app.ui2.MultiActionListener;

public final class MultiCallTask implements Runnable {

    public final Object target;
    public final Object argument;
    public final long timeUs;
    public final int kind;

    public MultiCallTask(EventDispatcher target, Object argument, long timeUs) {
        kind = 0;
        this.target = target;
        this.argument = argument;
        this.timeUs = timeUs;
    }

    /**
     * Here argument holds the reason string, which run casts back to String.
     */
    public MultiCallTask(ReportingCore target, long timeUs, String reason) {
        kind = 1;
        this.target = target;
        this.timeUs = timeUs;
        this.argument = reason;
    }
    @Override
    public final void run() {
        // Every kind other than 0 takes the default branch and casts target to ReportingCore.
        switch (kind) {
            case 0: {
                EventDispatcher dispatcher = (EventDispatcher) target;
                Object eventCode = this.argument;
                long timeUs = this.timeUs;
                androidx.media3.exoplayer.e_2 player = dispatcher.eventListener.this$0;
                player.r.onEvent(eventCode, timeUs);
                // The comparison is by reference, so only the very same code object as P triggers
                // event 26.
                if (player.P == eventCode) {
                    player.l.dispatch(26, new MultiActionListener(1));
                }
                break;
            }
            default: {
                ReportingCore request = (ReportingCore) target;
                String reason = (String) argument;
                long timeUs = this.timeUs;
                ReportController session = request.controller;
                CrashHandler pendingAction = session.crashHandler;
                // Writes to the log only while no crash is being handled
                if (pendingAction == null || !pendingAction.handling.get()) {
                    session.logStore.currentLog.write(timeUs, reason);
                }
            }
        }
    }
}
