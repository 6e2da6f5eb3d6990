/*
 * Triggers a rebind of a ShowsAdapter. Built with notifyChanged true, run marks every current item
 * as changed with a null payload; otherwise it only dereferences the adapter and updates nothing.
 */
package app.ui;

public final class NotifyRunnable implements Runnable {
    public final ShowsAdapter adapter;
    public final boolean notifyChanged;

    public NotifyRunnable(ShowsAdapter adapter, boolean notifyChanged) {
        this.adapter = adapter;
        this.notifyChanged = notifyChanged;
    }

    @Override
    public final void run() {
        boolean notifyChanged = this.notifyChanged;
        ShowsAdapter showsAdapter = this.adapter;
        if (notifyChanged) {
            int count = showsAdapter.getItemCount();
            showsAdapter.notifyItemRangeChanged(0, count, null);
        } else {
            showsAdapter.getClass();
        }
    }
}
