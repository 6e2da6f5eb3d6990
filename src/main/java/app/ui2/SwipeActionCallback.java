/*
 * Adds swipe actions to the dedications list: swiping right rejects an item and swiping left
 * deletes it. Each action sends an API request whose reply goes to a callback given the fragment
 * and the row position. While a row is dragged, onChildDraw paints a coloured strip and an icon in
 * the uncovered area, so the action shows before release. Drag-to-reorder is disabled.
 */
package app.ui2;

public final class SwipeActionCallback extends androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback {
    public final com.talnodor.fragment.FragmentAllDedicaces fragment;

    public SwipeActionCallback(com.talnodor.fragment.FragmentAllDedicaces fragment) {
        // No drag directions are allowed, only left and right swipes.
        super(0, androidx.recyclerview.widget.ItemTouchHelper.LEFT | androidx.recyclerview.widget
                .ItemTouchHelper.RIGHT);
        this.fragment = fragment;
    }

    @java.lang.Override()
    public boolean onMove(androidx.recyclerview.widget.RecyclerView rv, androidx.recyclerview.widget.RecyclerView.ViewHolder vh, androidx.recyclerview.widget.RecyclerView.ViewHolder t) {
        // Returning false refuses every move.
        return false;
    }

    @java.lang.Override()
    public void onSwiped(@org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView.ViewHolder vh, int direction) {
        // The position is read at swipe time. NO_POSITION means the row is no longer bound, so
        // nothing is done.
        int pos = vh.getAdapterPosition();
        if (pos == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return;
        com.talnodor.fragment.FragmentAllDedicaces fragment = this.fragment;
        // When peek yields no item, notifying the change rebinds the row so it returns to its
        // place instead of staying swiped away.
        com.talnodor.api.models.Dedicaces dedicace = (com.talnodor.api.models.Dedicaces) fragment.dedicacesAdapter.peek(pos);
        if (dedicace == null) {
            fragment.dedicacesAdapter.notifyItemChanged(pos);
            return;
        }
        // Only LEFT and RIGHT are enabled, so every direction other than RIGHT is a left swipe and
        // deletes.
        if (direction == androidx.recyclerview.widget.ItemTouchHelper.RIGHT) {
            app.ui.ResultMapper.getService().rejectDedicace("rejectDedicace", dedicace.getId(), "API_KEY_PLACEHOLDER")
                    .enqueue(new DedicaceRejectCallback(fragment, pos));
        } else {
            app.ui.ResultMapper.getService().deleteDedicace("deleteDedicace", dedicace.getId(), "API_KEY_PLACEHOLDER")
                    .enqueue(new DedicaceDeleteCallback(fragment, pos));
        }
    }

    @java.lang.Override()
    public void onChildDraw(@org.jetbrains.annotations.NotNull()
    android.graphics.Canvas c, @org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView recyclerView, @org.jetbrains.annotations.NotNull()
    androidx.recyclerview.widget.RecyclerView.ViewHolder vh, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Custom drawing happens only during a swipe with a non-zero offset. In every case the
        // default drawing still runs afterwards.
        if (actionState == androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0) {
            android.view.View v = vh.itemView;
            android.graphics.Paint p = new android.graphics.Paint();
            androidx.fragment.app.Fragment fragment = this.fragment;
            // Positive dX is a right swipe, drawn with the reject colour and block icon. Negative
            // dX is a left swipe, drawn in red with the delete icon.
            int bgRes = dX > 0 ? com.talnodor.slywebradio.R.color.participation_reject_bg
                    : com.talnodor.slywebradio.R.color.red_700;
            p.setColor(androidx.core.content.ContextCompat.getColor(fragment.requireContext(), bgRes));
            // The rectangle covers only the uncovered strip. Example: dX 120 on a row starting at
            // 0 fills 0 to 120, and dX -120 on a row ending at 1080 fills 960 to 1080.
            float left = dX > 0 ? v.getLeft() : v.getRight() + dX;
            float right = dX > 0 ? v.getLeft() + dX : v.getRight();
            c.drawRect(left, v.getTop(), right, v.getBottom(), p);

            int iconRes = dX > 0 ? com.talnodor.slywebradio.R.drawable.ic_block
                    : com.talnodor.slywebradio.R.drawable.ic_delete;
            android.graphics.drawable.Drawable icon = androidx.core.content.ContextCompat.getDrawable(fragment.requireContext(), iconRes);
            if (icon != null) {
                // Centres the icon vertically. Example: a 200 px row and a 48 px icon give top =
                // row top + 76.
                int height = v.getHeight() - icon.getIntrinsicHeight();
                int top = v.getTop() + height / 2;
                // The icon sits 48 px in from the edge the swipe uncovers.
                int leftIcon = dX > 0 ? v.getLeft() + 48
                        : v.getRight() - 48 - icon.getIntrinsicWidth();
                icon.setBounds(leftIcon, top,
                        leftIcon + icon.getIntrinsicWidth(),
                        top + icon.getIntrinsicHeight());
                // The icon is drawn only once the swipe has travelled more than 96 px.
                if (java.lang.Math.abs(dX) > 96) {
                    icon.draw(c);
                }
            }
        }
        // Always called so the row itself keeps following the finger.
        super.onChildDraw(c, recyclerView, vh, dX, dY, actionState, isCurrentlyActive);
    }
}
