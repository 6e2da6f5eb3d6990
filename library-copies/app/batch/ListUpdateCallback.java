/*
 * Receives list edits as ranged inserts, removals and payload changes, plus single-item moves.
 */
package app.batch;

public interface ListUpdateCallback {
   void onInserted(int position, int count);

   void onRemoved(int position, int count);

   void onMoved(int fromPosition, int toPosition);

   void onChanged(Object payload, int position, int count);
}
