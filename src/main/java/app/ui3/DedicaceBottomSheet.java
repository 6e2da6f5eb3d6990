/*
 * Bottom sheet for writing a dedication. Building its view records an opening event with the
 * user's server id and shows the send button as loading if a dedication send is still under way.
 * It then wires the send, audio and participations buttons. onStart opens the sheet fully
 * expanded, and the static helpers switch the send button between its loading and normal text and
 * report a failed send with a retry.
 */
package app.ui3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.ui2.ClickDispatcher;
import app.ui2.ClickHandler4;
import app.tracking.Tracker;
import app.core2.ParticipationGuard;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

public class DedicaceBottomSheet extends BottomSheetDialogFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.bottomsheet_write_dedicace, viewGroup, false);
        int serverUserId = UserPreferencesStore.getServerUserId(requireContext());
        // The sender name comes from the private UserPreferences store and is an empty string when
        // none was saved.
        String string = requireContext().getApplicationContext().getSharedPreferences("UserPreferences", 0).getString("name", "");
        HashMap hashMap = new HashMap();
        hashMap.put("user_id", serverUserId);
        Tracker.track("ui_open", "dedi_dropdown", hashMap);
        EditText messageText = (EditText) inflate.findViewById(R.id.et_message);
        EditText recipientText = (EditText) inflate.findViewById(R.id.et_recipient);
        View sendButton = inflate.findViewById(R.id.btn_send);
        View audioButton = inflate.findViewById(R.id.btn_audio_dedi);
        if (sendButton != null) {
            // The button's label is kept so it can be restored after a send; a non-text button
            // gives null, which leaves its content untouched later.
            CharSequence text = sendButton instanceof TextView ? ((TextView) sendButton).getText() : null;
            // A send already in progress keeps the button in its loading state
            if (!ParticipationGuard.activeKeys.add("dedicace")) {
                setButtonLoading(sendButton, null, true);
            } else {
                // The check itself just added the key, so it is released at once and merely
                // opening the sheet does not mark a send as running.
                ParticipationGuard.release("dedicace");
            }
            sendButton.setOnClickListener(new DedicationSubmitListener(this, messageText, recipientText, string, sendButton, text));
        }
        if (audioButton != null) {
            audioButton.setOnClickListener(new ClickHandler4(this, 11));
        }
        View participationsButton = inflate.findViewById(R.id.btn_my_participations);
        if (participationsButton != null) {
            participationsButton.setOnClickListener(new ClickDispatcher(this, 4));
        }
        return inflate;
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final void onStart() {
        super.onStart();
        setCancelable(true);
        Dialog currentDialog = getDialog();
        if (currentDialog != null && currentDialog.getWindow() != null) {
            // Mode 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard is not shown when the sheet
            // opens, and the window is then laid out edge to edge.
            getDialog().getWindow().setSoftInputMode(2);
            WindowCompat.setDecorFitsSystemWindows(getDialog().getWindow(), false);
        }
        Dialog sheetDialog = getDialog();
        if (sheetDialog instanceof BottomSheetDialog) {
            View bottomSheet = ((BottomSheetDialog) sheetDialog).findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
            }
        }
    }

    /**
     * Loading disables the view and, on a TextView, shows the sending label. Finishing re-enables
     * it and restores the given text only when that text is non-null, so a null leaves the sending
     * label in place.
     */
    public static void setButtonLoading(View view, CharSequence text, boolean loading) {
        view.setEnabled(!loading);
        if (view instanceof TextView) {
            if (loading) {
                ((TextView) view).setText(R.string.envoi_en_cours);
            } else if (text != null) {
                ((TextView) view).setText(text);
            }
        }
    }

    public static void showSendFailure(DedicaceBottomSheet sheet, FragmentActivity hostActivity, View button, CharSequence originalText) {
        // The button belongs to the sheet's view, so it is only reset while the fragment is still
        // attached.
        if (sheet.isAdded()) {
            setButtonLoading(button, originalText, false);
        }
        // The snackbar is anchored on the activity's content view, so it can appear after the
        // sheet has closed, but only while the activity is alive; duration 0 is
        // Snackbar.LENGTH_LONG.
        if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            Snackbar snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content), R.string.dedicace_not_sent, 0);
            // Retry re-clicks the send button, rerunning its listener with the current field
            // values, and is offered only while the sheet is attached.
            if (sheet.isAdded()) {
                snackbar.setAction(R.string.r_essayer, v -> button.performClick());
            }
            snackbar.getView();
            snackbar.show();
        }
    }
}
