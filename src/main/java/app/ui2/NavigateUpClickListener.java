/*
 * Navigates up using the NavController found from the clicked view's hierarchy.
 * Navigation.findNavController throws IllegalStateException if there is none.
 */
package app.ui2;

import android.view.View;

public final class NavigateUpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) { androidx.navigation.Navigation.findNavController(view).navigateUp(); }
}
