/*
 * Forwards a long click on a comment row to the adapter's OnCommentLongClickListener, passing the
 * Comment captured when the row was bound.
 */
package app.ui;

import android.view.View;

import com.talnodor.api.models.Comment;

/** Listener pour long clic sur un commentaire (validation admin). */
public final class CommentLongClickListener implements View.OnLongClickListener {

    public final CommentAdapter.OnCommentLongClickListener holder;
    public final Comment comment;

    public CommentLongClickListener(CommentAdapter.OnCommentLongClickListener h, Comment c) {
        this.holder = h;
        this.comment = c;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.onLongClick(comment);
        // Returning true consumes the long press, so no ordinary click is delivered for it.
        return true;
    }
}
