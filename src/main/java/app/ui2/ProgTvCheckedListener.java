/*
 * Re-runs the fragment's showPrograms whenever the attached toggle changes, whichever way it
 * changed.
 */
package app.ui2;

public final class ProgTvCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final com.talnodor.fragment.ProgTVFragment fragment;

    public ProgTvCheckedListener(com.talnodor.fragment.ProgTVFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override()
    public final void onCheckedChanged(android.widget.CompoundButton btn, boolean checked) {
        fragment.showPrograms();
    }
}
