/*
 * Runs after CategoryGridFragment2 receives a category list. It optionally replays the grid's
 * layout animation and, when the list is empty, shows a snackbar on the grid saying no category
 * was found.
 */
package app.ui2;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.slywebradio.R;

import java.util.List;

public final class EmptyCategoryRunnable implements Runnable {
    public final CategoryGridFragment2 fragment;
    public final boolean animate;
    public final List categories;

    public EmptyCategoryRunnable(final CategoryGridFragment2 fragment, final boolean animate, final List categories) {
        this.fragment = fragment;
        this.animate = animate;
        this.categories = categories;
    }

    @Override
    public final void run() {
        if (this.animate) {
            this.fragment.recyclerView.scheduleLayoutAnimation();
        }
        // Checks the list passed in at construction, not what the grid holds when this runs.
        if (this.categories.isEmpty()) {
            Snackbar.make(this.fragment.recyclerView, R.string.aucune_cat_gorie_trouv_e, 0).show();
        }
    }
}
