/*
 * Click listener shared by two MainActivity buttons: mode 0 forwards the click to the dedication
 * handler, and any other mode opens the navigation drawer from the start edge.
 */
package app.ui3;

import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talnodor.slyradiotv.MainActivity;

public final class DrawerClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public DrawerClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onDedicaceClick(view);
                return;
            default:
                MainActivity mainActivity = this.activity;
                DrawerLayout drawerLayout = mainActivity.drawerLayout;
                // A missing drawer is logged instead of opened, so the click does nothing rather
                // than throw.
                if (drawerLayout != null) {
                    // 8388611 is Gravity.START
                    drawerLayout.openDrawer(8388611);
                } else {
                    Log.e("Drawer", "drawerLayout est null !");
                }
                return;
        }
    }
}
