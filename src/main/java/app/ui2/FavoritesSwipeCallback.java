/*
 * Swipe-to-delete for the favorite podcasts list. While a row is swiped it paints a red background
 * and a delete icon, and it pauses list updates. Once the swipe completes it removes the podcast
 * from the fragment's list and resubmits a copy to the adapter. It then refreshes the placeholder,
 * reports the new count, and hands the removal to PodcastFavoriteRemover once the user id is
 * resolved.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.config.CallbackAdapter;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentFavoritesPodcasts;
import com.talnodor.fragment.PodcastFavoriteRemover;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

public final class FavoritesSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final FragmentFavoritesPodcasts fragment;

    public FavoritesSwipeCallback(FragmentFavoritesPodcasts fragment) {
        // 0 means rows cannot be dragged. 4 is ItemTouchHelper.LEFT, so only left swipes count.
        super(0, 4);
        this.fragment = fragment;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View v = viewHolder.itemView;
        ColorDrawable background = new ColorDrawable(ContextCompat.getColor(fragment.requireContext(), R.color.sly_lit_e53935));
        // dX is negative on a left swipe, so the red area runs from the right edge back to where
        // the row has moved.
        background.setBounds(v.getRight() + (int) dX, v.getTop(), v.getRight(), v.getBottom());
        background.draw(canvas);
        Drawable d = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_delete);
        if (d != null) {
            // m is the vertical margin that centers the icon, and it is reused as the right
            // margin. A 200 px row with a 48 px icon gives m = 76, so the icon spans from
            // right-124 to right-76.
            int m = (v.getBottom() - v.getTop() - d.getIntrinsicHeight()) / 2;
            d.setBounds(v.getRight() - m - d.getIntrinsicWidth(), v.getTop() + m,
                v.getRight() - m, v.getTop() + m + d.getIntrinsicHeight());
            // The icon only appears once the row has moved more than 96 px to the left.
            if (dX < -96.0f) d.draw(canvas);
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder vh, RecyclerView.ViewHolder t) { return false; }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Action state 1 is ItemTouchHelper.ACTION_STATE_SWIPE, so updates stay paused only while
        // a swipe is in progress.
        fragment.updatesPaused = (actionState == 1);
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        ArrayList<Podcast> items = fragment.items;
        int i = viewHolder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION. A stale position beyond the list end is ignored as well.
        if (i == -1 || i >= items.size()) return;
        Podcast item = items.get(i);
        viewHolder.itemView.performHapticFeedback(0);
        items.remove(i);
        // A new list instance is submitted because the adapter's list diffing compares against the
        // previous list, and the old object was changed in place.
        fragment.adapter.submitList(new ArrayList<>(items));
        fragment.refreshPlaceholder();
        CallbackAdapter cb = fragment.countListener;
        // -1 is passed with the remaining item count.
        if (cb != null) cb.onSelectionChanged(-1, items.size());
        // The podcast and its former index are handed to the remover along with the fragment.
        fragment.resolveUserId(new PodcastFavoriteRemover(fragment, item, i));
    }
}
