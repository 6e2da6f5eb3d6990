/*
 * Applies a UI change when run later. Kind 0 puts a numbered red badge on a button of a
 * notifications fragment, and any other kind navigates MainActivity to the show details screen.
 * The fields are shared by both branches. showId is the badge count in kind 0 and the show id
 * otherwise. title is the MaterialButton in kind 0 and the show name otherwise.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.material.button.MaterialButton;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final int showId;
    public final Object target;
    public final Object title;

    public DeferredUiTask(Object target, int showId, int kind, Object title) {
        this.kind = kind;
        this.target = target;
        this.showId = showId;
        this.title = title;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                NotificationsCallback callback = (NotificationsCallback) this.target;
                MaterialButton btn = (MaterialButton) this.title;
                Fragment fragment = callback.fragment;
                // Checked first because requireContext() throws once the fragment is detached; a
                // detached fragment gets no badge.
                if (fragment.isAdded()) {
                    Context context = fragment.requireContext();
                    // A new BadgeDrawable is created and attached on each run, showing showId; for
                    // example, 3 shows "3" on the button.
                    BadgeDrawable builder = BadgeDrawable.create(context);
                    builder.setNumber(this.showId);
                    builder.setVisible(true);
                    builder.setBackgroundColor(fragment.requireContext().getColor(android.R.color.holo_red_dark));
                    builder.setBadgeTextColor(fragment.requireContext().getColor(android.R.color.white));
                    BadgeUtils.attachBadgeDrawable(builder, btn);
                    return;
                }
                return;
            default:
                MainActivity main = (MainActivity) this.target;
                String showName = (String) this.title;
                // Navigation is skipped when the activity is finishing or destroyed, or when
                // navController is still null.
                if (!main.isFinishing() && !main.isDestroyed() && main.navController != null) {
                    Bundle args = new Bundle();
                    args.putInt("show_id", this.showId);
                    // A null name becomes an empty string, so the destination always receives a
                    // show_title argument.
                    args.putString("show_title", showName != null ? showName : "");
                    // navigate throws IllegalArgumentException when the destination cannot be
                    // reached from the current location. That exception is swallowed, so the task
                    // then does nothing.
                    try {
                        main.navController.navigate(R.id.fragmentShowsDetails, args, null);
                        return;
                    } catch (IllegalArgumentException ignored) {
                        return;
                    }
                }
                return;
        }
    }
}
