/*
 * Callback contract that adds a no-argument success signal to status reporting.
 */
package app.session;

public interface CompletionCallback extends StatusCallback {
   void onSuccess();
}
