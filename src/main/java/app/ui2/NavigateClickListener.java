/*
 * Click listener that pops the navigation back stack from the clicked view. Kind 0 does this
 * silently, and any other kind adds a key-press haptic first. findNavController throws if the view
 * is not inside a navigation host.
 */
package app.ui2;

public final class NavigateClickListener implements android.view.View.OnClickListener {
    public final int kind;

    public NavigateClickListener(int kind) {
        this.kind = kind;
    }

    @java.lang.Override()
    public final void onClick(android.view.View v) {
        switch (kind) {
            case 0: {
                androidx.navigation.Navigation.findNavController(v).navigateUp();
                break;
            }
            default: {
                v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
                androidx.navigation.Navigation.findNavController(v).navigateUp();
                break;
            }
        }
    }
}
