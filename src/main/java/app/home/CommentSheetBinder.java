/*
 * Wires a comment bottom sheet: a close button, an optional caption naming what the comment is
 * about, and a send button enabled only while the input holds non-blank text. Each view lookup is
 * null-checked, so layouts missing any of these views still bind. The dialog's show listener is
 * set last and receives the input, which may be null.
 */
package app.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.talnodor.slywebradio.R;

import app.ui2.DialogShowListener;
import app.ui2.DismissClickListener3;

public final class CommentSheetBinder {

    public static void bind(
            BottomSheetDialog dialog,
            View root,
            String contextText
    ) {
        View btnClose = root.findViewById(R.id.btn_sheet_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(new DismissClickListener3(dialog, 4));
        }

        TextView tvContext = root.findViewById(R.id.tv_comment_context);
        if (tvContext != null) {
            // Null or whitespace-only context hides the caption. Otherwise the trimmed text fills
            // the comment_about string, so "  Song  " is inserted as "Song".
            String ctx = contextText == null ? "" : contextText.trim();
            if (ctx.isEmpty()) {
                tvContext.setVisibility(View.GONE);
            } else {
                tvContext.setText(root.getContext().getString(R.string.comment_about, ctx));
                tvContext.setVisibility(View.VISIBLE);
            }
        }

        EditText input = root.findViewById(R.id.edit_bottom_comment);
        View sendBtn = root.findViewById(R.id.btn_send_bottom_comment);

        if (input != null && sendBtn != null) {
            // Sets the starting state before the watcher is attached, because the watcher reacts
            // only to later edits; text already in the field enables send at once.
            sendBtn.setEnabled(input.getText() != null && !input.getText().toString().trim().isEmpty());

            input.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override public void afterTextChanged(Editable s) {
                    // Whitespace-only input such as "   " keeps send disabled.
                    boolean has = s != null && !s.toString().trim().isEmpty();
                    sendBtn.setEnabled(has);
                }
            });
        }

        // Set even when input is null; DialogShowListener receives it as it is.
        dialog.setOnShowListener(new DialogShowListener(dialog, input, 1));
    }
}
