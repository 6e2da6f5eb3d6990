/*
 * Passes a long press on to another view: the item view of a sent image holder for kind 0,
 * otherwise the target itself as a View.
 */
package app.ui;

import android.view.View;

public final class LongClickForwarder implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 0:
                MessageAdapter.SentImageHolder holder = (MessageAdapter.SentImageHolder) this.target;
                return holder.itemView.performLongClick();
            default:
                return ((View) this.target).performLongClick();
        }
    }
}
