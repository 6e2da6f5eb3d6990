package common;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.NavigationRegistry;

/**
 * Action of a drawer entry that neither navigates nor opens an activity. Kind 6 is the drawer's
 * EXIT entry: it asks for confirmation before closing the app.
 */
public final class DrawerAction implements NavigationRegistry.NavigationListener {
    public static final int EXIT = 6;

    public final int kind;

    public DrawerAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSelected(MainActivity activity) {
        if (kind == EXIT) {
            activity.showExitDialog();
        }
    }
}
