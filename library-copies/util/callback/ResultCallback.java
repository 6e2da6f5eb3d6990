/*
 * Declares a nested listener that receives an AsyncResult through accept3.
 */
package util.callback;

public interface ResultCallback<T> {
    interface ResultListener<T> { void accept3(AsyncResult<T> result); }
}
