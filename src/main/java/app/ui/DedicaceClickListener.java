/*
 * Routes one click to one of four behaviours chosen by an integer action code, with owner and
 * payload cast to whatever that behaviour needs. Code 0 asks the API to validate a dedication for
 * the all-dedications fragment, code 1 toggles playback of the release under a list row, code 2
 * opens an image picker and closes a bottom sheet, and any other code passes an emoji's text to a
 * picker's listener. Each caller must pass owner and payload of the types its code expects, or the
 * cast throws ClassCastException.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.Dedicaces;
import com.talnodor.api.models.Releases;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.FragmentPersoPlayer;

import app.core2.EmojiPickerDialog;
import app.ui2.CompositeListener;
import signin.CallbackHandler;

/**
 * Click listener shared by several screens; {@code action} selects which behaviour runs.
 */
public final class DedicaceClickListener implements View.OnClickListener {
    /**
     * Any value other than 0, 1 or 2 falls to the emoji branch, so the emoji constructor's 3 is
     * only one such value.
     */
    public final int action;
    public final Object owner;
    public final Object payload;

    public DedicaceClickListener(int action, Object owner, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    public DedicaceClickListener(EmojiPickerDialog dialog, TextView emojiView, int i) {
        // Fixing action at 3 sends every click to the default branch, which reads the emoji from
        // the given TextView.
        action = 3;
        this.owner = dialog;
        this.payload = emojiView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DedicaceAdapter.DedicaceDeleteListener listener = (DedicaceAdapter.DedicaceDeleteListener) this.owner;
                Dedicaces dedicace = (Dedicaces) this.payload;
                if (listener != null) {
                    // The listener must be a CompositeListener whose source is the fragment; the
                    // request is sent only while that fragment is attached, and its result goes to
                    // CallbackHandler with code 2.
                    FragmentAllDedicaces fragment = (FragmentAllDedicaces) ((CompositeListener) listener).source;
                    if (fragment.isAdded()) {
                        ResultMapper.getService().validateDedicace("validateDedicace", dedicace.getId(), "YOUR_API_KEY").enqueue(new CallbackHandler(fragment, 2));
                    }
                }
                return;

            case 1:
                RecyclerView.ViewHolder viewHolder = (ReleaseAdapter.ReleaseViewHolder) this.owner;
                ReleaseAdapter adapter = (ReleaseAdapter) this.payload;
                // The position is read when the click happens, not at bind time, so a row that is
                // being removed yields NO_POSITION and the click is ignored.
                int position = viewHolder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    Releases item = (Releases) adapter.peek(position);
                    if (item != null) {
                        adapter.togglePlayback(item, position);
                    }
                }
                return;

            case 2:
                FragmentPersoPlayer fragment2 = (FragmentPersoPlayer) this.owner;
                BottomSheetDialog sheet = (BottomSheetDialog) this.payload;
                fragment2.launcher.launch(new String[]{"image/*"});
                sheet.dismiss();
                return;

            default:
                EmojiPickerDialog dialog = (EmojiPickerDialog) this.owner;
                String emoji = ((TextView) this.payload).getText().toString();
                EmojiPickerDialog.EmojiSelectionListener listener2 = dialog.listener;
                if (listener2 != null) {
                    try {
                        listener2.onEmojiSelected(emoji);
                    } catch (Exception e) {
                        Log.e("EmojiBottomSheetDialog", "Erreur lors du callback emoji", e);
                    }
                }
                // The dialog closes even when the listener is null or throws, because any
                // exception is only logged.
                dialog.dismiss();
                return;
        }
    }
}
