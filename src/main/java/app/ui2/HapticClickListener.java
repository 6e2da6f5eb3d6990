/*
 * On click, gives haptic feedback, then moves the nearest navigation controller up by one
 * destination.
 */
package app.ui2;

import android.view.View;

import androidx.navigation.Navigation;

public final class HapticClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        view.performHapticFeedback(1);
        Navigation.findNavController(view).navigateUp();
    }
}
