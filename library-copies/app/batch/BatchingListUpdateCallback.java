/*
 * Collects inserts, removes and changes into one pending range. It sends that batch to the wrapped
 * callback when an event of another kind or a range that does not touch it arrives, on a move, or
 * on flush. Callers must call flush after their last event, or the final batch is never delivered.
 */
package app.batch;

// Merges consecutive updates of the same kind before passing them on to the downstream callback.
public final class BatchingListUpdateCallback implements ListUpdateCallback {
   private static final int STATE_IDLE = 0;
   private static final int STATE_ADD = 1;
   private static final int STATE_REMOVE = 2;
   private static final int STATE_CHANGE = 3;

   public int state = 0;
   public int position = -1;
   public int count = -1;
   public Object item = null;
   public final ListUpdateCallback downstream;

   public BatchingListUpdateCallback(ListUpdateCallback downstream) {
      this.downstream = downstream;
   }

   @Override
   public final void onInserted(int position, int count) {
      // Merges when the new insert starts inside or right after the pending range: pending at 3
      // count 2 plus an insert at 5 count 1 gives position 3 count 3.
      if (this.state != STATE_ADD || position < this.position || position > this.position + this.count) {
         flush();
         this.position = position;
         this.count = count;
         this.state = STATE_ADD;
      } else {
         this.count += count;
         this.position = Math.min(position, this.position);
      }
   }

   @Override
   public final void onRemoved(int position, int count) {
      // Merges when the pending start lies within the new removal's span: pending at 5 count 2
      // plus a removal at 4 count 1 gives position 4 count 3.
      if (this.state != STATE_REMOVE || this.position < position || this.position > position + count) {
         flush();
         this.position = position;
         this.count = count;
         this.state = STATE_REMOVE;
      } else {
         this.count += count;
         this.position = position;
      }
   }

   @Override
   public final void onMoved(int fromPosition, int toPosition) {
      // A move is never batched, and flushing first keeps the downstream order of events.
      flush();
      downstream.onMoved(fromPosition, toPosition);
   }

   @Override
   public final void onChanged(Object item, int position, int count) {
      // Ranges must overlap or touch and carry the very same payload object, compared by identity.
      // Pending 2 count 3 plus 4 count 3 gives previousEnd 5, position 2 and count 7 minus 2,
      // which is 5.
      if (this.state == STATE_CHANGE && position <= this.position + this.count &&
         position + count >= this.position && this.item == item) {
         int previousEnd = this.position + this.count;
         this.position = Math.min(position, this.position);
         this.count = Math.max(previousEnd, position + count) - this.position;
      } else {
         flush();
         this.position = position;
         this.count = count;
         this.item = item;
         this.state = STATE_CHANGE;
      }
   }

   public final void flush() {
      int currentState = this.state;
      if (state != STATE_IDLE) {
         switch (currentState) {
            case STATE_ADD:
               downstream.onInserted(this.position, this.count);
               break;
            case STATE_REMOVE:
               downstream.onRemoved(this.position, this.count);
               break;
            case STATE_CHANGE:
               downstream.onChanged(this.item, this.position, this.count);
         }
         this.item = null;
         this.state = STATE_IDLE;
      }
   }
}
