/*
 * Final error type that passes its detail message to BaseError unchanged.
 */
package app.error;

import app.core.BaseError;

public final class AppError extends BaseError {
    public AppError(String detailMessage) {
        super(detailMessage);
    }
}
