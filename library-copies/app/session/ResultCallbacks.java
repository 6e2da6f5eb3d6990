/*
 * Combines status and token callbacks into one listener type.
 */
package app.session;

public interface ResultCallbacks extends StatusCallback, TokenCallback {
}
