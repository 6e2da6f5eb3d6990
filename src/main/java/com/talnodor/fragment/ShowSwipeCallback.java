/*
 * Lets the user swipe a show reminder to the right to ask for its deletion. While a row moves
 * right, onChildDraw paints a red strip as wide as the swipe offset and a trash icon near its left
 * edge, then runs the default drawing. Once the swipe completes, onSwiped looks up the reminder at
 * the row's adapter position and hands it, with that position, to
 * FragmentNotiShows.showDeleteConfirm.
 */
package com.talnodor.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.talnodor.slywebradio.R;

import app.reminders.ReminderItem;

/**
 * Swipe callback for the show reminders list: draws a red background with a
 * trash icon while swiping and asks for confirmation once an item is swiped.
 */
public final class ShowSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final FragmentNotiShows fragment;

    public ShowSwipeCallback(FragmentNotiShows fragment) {
        // No drag directions, swipe to the right only
        super(0, 8);
        this.fragment = fragment;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                     RecyclerView.ViewHolder target) {
        // No move is accepted, so rows are never reordered.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        ReminderItem item = (ReminderItem) fragment.adapter.items.get(viewHolder.getAdapterPosition());
        // The position is passed along with the item so the confirmation can refer back to the
        // same row.
        FragmentNotiShows.showDeleteConfirm(fragment, item, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                  RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Draws only in the swipe state with a rightward offset; idle, drag or leftward cases go
        // straight to the default drawing.
        if (actionState == 1 && dX > 0) {
            Paint p = new Paint();
            p.setColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.sly_lit_d32f2f));
            View iv = viewHolder.itemView;
            // The strip grows with dX, so a 300 px offset paints from the row's left edge to 300
            // px right of it.
            c.drawRect(iv.getLeft(), iv.getTop(), iv.getLeft() + dX, iv.getBottom(), p);

            Drawable icon = androidx.core.content.ContextCompat.getDrawable(
                    fragment.requireContext(), R.drawable.ic_delete);
            if (icon != null) {
                // The icon is a square a third of the row high and centred vertically: a 120 px
                // row gives a 40 px icon whose top sits 40 px below the row top, spanning 48 to 88
                // px from the left edge.
                int iw = iv.getHeight() / 3;
                int top = iv.getTop() + (iv.getHeight() - iw) / 2;
                icon.setBounds(iv.getLeft() + 48, top,
                        iv.getLeft() + 48 + iw, top + iw);
                icon.draw(c);
            }
        }
        // The default call still applies the swipe translation to the row itself.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
