package com.talnodor.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.talnodor.api.models.ArtistFollow;
import com.talnodor.slywebradio.R;

/**
 * Swipe callback for the followed artists list: draws a red background with a
 * trash icon while swiping and asks for confirmation once an item is swiped.
 */
public final class ArtistSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final FragmentFollowedArtists fragment;

    public ArtistSwipeCallback(FragmentFollowedArtists fragment) {
        // No drag directions, swipe to the right only
        super(0, 8);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                     RecyclerView.ViewHolder target) {
        // Moves are always rejected; this list only supports swiping.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A position of -1, or one outside the adapter's items, is skipped, so no dialog opens for
        // it.
        int pos = viewHolder.getAdapterPosition();
        if (pos != -1 && pos < fragment.followedAdapter.items.size()) {
            // Show a confirmation dialog instead of removing the item right away
            FragmentFollowedArtists.showDeleteConfirm(fragment,
                    (ArtistFollow) fragment.followedAdapter.items.get(pos), pos);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Custom drawing happens only for actionState 1 with a rightward offset. Other cases get
        // only the default drawing below.
        if (actionState == 1 && dX > 0) {
            // Draw red background
            Paint p = new Paint();
            p.setColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.sly_lit_d32f2f));
            View itemView = viewHolder.itemView;
            c.drawRect(itemView.getLeft(), itemView.getTop(),
                    itemView.getLeft() + dX, itemView.getBottom(), p);

            // Draw trash icon
            Drawable icon = androidx.core.content.ContextCompat.getDrawable(
                    fragment.requireContext(), R.drawable.ic_delete);
            if (icon != null) {
                // The icon is a square one third of the row height, centered vertically and inset
                // 48 px. For example, a 150 px row gives a 50 px icon whose top is 50 px below the
                // row top.
                int iw = itemView.getHeight() / 3;
                int top = itemView.getTop() + (itemView.getHeight() - iw) / 2;
                icon.setBounds(itemView.getLeft() + 48, top,
                        itemView.getLeft() + 48 + iw, top + iw);
                icon.draw(c);
            }
        }
        // Always called after the custom drawing, so the default swipe rendering still runs.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
