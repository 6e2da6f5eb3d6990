/*
 * Click listener that navigates up using the navigation controller found for the clicked view.
 */
package app.ui2;

import android.view.View;

import androidx.navigation.Navigation;

public final class BackClickListener implements View.OnClickListener {
    public BackClickListener() {
    }

    @Override
    public final void onClick(View view) {
        Navigation.findNavController(view).navigateUp();
    }
}
