/*
 * Carries an IllegalStateException and its ExceptionInfo as a PlaybackExceptionBase by passing
 * both unchanged to the base constructor.
 */
package app.dispatch;

import codec.ExceptionInfo;
import codec.PlaybackExceptionBase;

public final class IllegalStateWrapper extends PlaybackExceptionBase {
    public IllegalStateWrapper(IllegalStateException illegalState, ExceptionInfo exceptionInfo) {
        super(illegalState, exceptionInfo);
    }
}
