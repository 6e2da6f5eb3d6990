/*
 * Runs on every scroll step of a RecyclerView and decides from the step's direction and whether
 * the list is at its top.
 */
package app.core2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Fades the view out while scrolling down and back in when scrolling up or at the top.
public final class ScrollFadeListener extends RecyclerView.OnScrollListener {
    public final View fadeView;

    public ScrollFadeListener(View view) {
        this.fadeView = view;
    }

    @Override
    public final void onScrolled(RecyclerView rv, int dx, int dy) {
        boolean canScrollUp = rv.canScrollVertically(-1);
        View view = this.fadeView;

        // Visibility 0 is View.VISIBLE, so the view fades out only when it is shown, the list is
        // away from its top and moving down.
        if (canScrollUp && dy > 0 && view.getVisibility() == 0) {
            view.animate().alpha(0.0F).setDuration(200L).withEndAction(new com.google.android.material.timepicker.e_2(view, 5)).start();
        } else if ((!canScrollUp || dy < 0) && view.getVisibility() != 0) {
            view.setVisibility(0);
            view.animate().alpha(1.0F).setDuration(200L).start();
        }
    }
}
