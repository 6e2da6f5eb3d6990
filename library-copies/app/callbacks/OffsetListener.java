/*
 * Declares one notification carrying a ScrollHost, a float offset and an animated flag.
 */
package app.callbacks;

public interface OffsetListener<S> {
    void onOffsetChanged(ScrollHost host, float offset, boolean animated);
}
