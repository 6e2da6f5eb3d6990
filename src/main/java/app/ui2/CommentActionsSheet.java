/*
 * Bottom sheet offering actions on one comment. The caller sets the comment and listener fields
 * before the sheet is shown. When the view is built, a missing comment closes the sheet at once.
 * Otherwise the delete button, if the layout has one, is wired to FragmentClickHandler tagged 1.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodor.api.models.Comment;
import com.talnodor.slywebradio.R;

public class CommentActionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public Comment comment;
    public CommentActionListener listener;

    @Override 
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_comment_actions, container, false);
    }

    @Override 
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // A null comment dismisses the sheet and binds nothing.
        if (this.comment == null) {
            dismiss();
            return;
        }
        View deleteBtn = view.findViewById(R.id.btnDeleteComment);
        // The delete button is looked up defensively, so a layout without it still opens.
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(new FragmentClickHandler(this, 1));
        }
    }

    /**
     * Callback that receives the comment an action was chosen for.
     */
    public interface CommentActionListener {
        void onCommentAction(Comment comment);
    }
}
