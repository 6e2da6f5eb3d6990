/*
 * Lets a podcast queue row start a drag-to-reorder as soon as its view is touched, without waiting
 * for the touch helper's own gesture.
 */
package app.ui3;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;



public final class DragStartTouchListener implements View.OnTouchListener {
    public final PodcastQueueSheet.QueueAdapter helper;
    public final PodcastQueueSheet.QueueAdapter.QueueViewHolder viewHolder;

    public DragStartTouchListener(PodcastQueueSheet.QueueAdapter helper, PodcastQueueSheet.QueueAdapter.QueueViewHolder viewHolder) {
        this.helper = helper;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onTouch(View ignored, MotionEvent motionEvent) {
        androidx.recyclerview.widget.ItemTouchHelper touchHelper = this.helper.touchHelper;
        // A drag starts only on the first down event, and only once the adapter's touch helper
        // exists. Move and up events are ignored.
        if (touchHelper != null && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchHelper.startDrag(viewHolder);
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
