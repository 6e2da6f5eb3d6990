/*
 * Navigates up through the NavController found from the view given to the constructor. The clicked
 * view is not used, and both kind branches do the same.
 */
package app.ui2;

import android.view.View;

import androidx.navigation.Navigation;

public final class NavigateOnClickListener implements View.OnClickListener {
    public final int kind;
    public final View view;

    public NavigateOnClickListener(View v, int kind) {
        this.kind = kind;
        this.view = v;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Navigation.findNavController(this.view).navigateUp();
                return;
            default:
                Navigation.findNavController(this.view).navigateUp();
                return;
        }
    }
}
