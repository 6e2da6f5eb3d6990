/*
 * Handles a confirm click in one of two bottom sheets, picked by kind. Kind 0 saves and applies a
 * slider's text size on the agenda detail screen. Any other kind posts the trimmed text of a field
 * as a comment on the video detail screen. The constructor only stores the fragment, input view
 * and dialog, and onClick casts them to the types its branch needs, so kind must match the objects
 * passed in.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.fragment.FragmentAgendaDetails;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.utils.UserPreferencesStore;

import java.util.Objects;

public final class ActionClickListener2 implements View.OnClickListener {
    public final Fragment fragment;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final View inputView;
    /**
     * 0 selects the agenda text-size branch; every other value selects the comment branch.
     */
    public final int kind;
    public ActionClickListener2(Fragment playerFragment, View view, com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog, int kind) {
        this.kind = kind;
        this.fragment = playerFragment;
        this.inputView = view;
        this.dialog = bottomSheetDialog;

    }

    @Override
    public final void onClick(View v6) {
        switch (kind) {
            case 0:
                FragmentAgendaDetails agendaFragment = (FragmentAgendaDetails) fragment;
                Slider slider = (Slider) inputView;
                com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = dialog;
                // The size is saved to agenda_prefs in private mode (0) before it is applied, so
                // the stored value is updated even when contentView is null.
                agendaFragment.requireContext().getSharedPreferences("agenda_prefs", 0).edit().putFloat("agenda_text_size_sp", slider.getValue()).apply();
                if (agendaFragment.contentView != null) {
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, which matches the "sp" key, so a
                    // slider value of 18 gives 18sp text.
                    agendaFragment.contentView.setTextSize(2, slider.getValue());
                }
                bottomSheetDialog.dismiss();
                break;
            default:

                FragmentVideoDetails videoFragment = (FragmentVideoDetails) fragment;
                TextInputEditText input = (TextInputEditText) inputView;
                com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog2 = dialog;
                // requireNonNull throws if the field has no Editable, and trimming makes
                // whitespace-only input count as empty.
                String trim = Objects.requireNonNull(input.getText()).toString().trim();
                // Blank input leaves the dialog open and sends nothing.
                if (!trim.isEmpty()) {
                    bottomSheetDialog2.dismiss();
                    // The dialog closes before the request is queued, and CommentPostCallback
                    // handles the reply later with the fragment.
                    videoFragment.newsApi.addComment("addComment", videoFragment.newsId, UserPreferencesStore.getServerUserId(videoFragment.requireContext()), trim, "API_KEY_PLACEHOLDER").enqueue(new CommentPostCallback(videoFragment));
                }
                break;
        }
    }
}
