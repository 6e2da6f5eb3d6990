/*
 * Holds one target object and does nothing else; it implements no interface.
 */
package app.ui2;

public final class WindowInsetsAndBitmapCallback {
    public final Object target;

    public WindowInsetsAndBitmapCallback(Object obj) {
        this.target = obj;
    }
}
