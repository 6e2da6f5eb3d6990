/*
 * Bottom sheet that asks for a reason before banning a user. The caller fills userId, username and
 * listener, then shows the sheet, and onViewCreated shows the name and wires both buttons. A
 * confirm click is handled by ClickDispatcher4 kind 0, which reads reasonInput, calls
 * listener.onBanConfirmed and dismisses the sheet.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.talnodor.slywebradio.R;

import app.ui.listeners.ActionClickListener;

public class BanUserDialog extends BottomSheetDialogFragment {
    /**
     * Set by the caller before the sheet is shown, and passed unchanged to onBanConfirmed.
     */
    public int userId;
    public String username;
    public BanListener listener;
    public EditText reasonInput;

    public interface BanListener {
        void onBanConfirmed(int userId, String reason);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_ban_user_confirmation, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView usernameText = view.findViewById(R.id.tvBanUsername);
        // Kept as a field because the confirm handler reads it; it stays null until this method
        // runs.
        reasonInput = view.findViewById(R.id.etBanReason);
        MaterialButton btnConfirm = view.findViewById(R.id.btnConfirmBan);
        MaterialButton btnCancel = view.findViewById(R.id.btnCancelBan);

        if (usernameText != null && username != null) {
            // A username "user42" is shown as "@user42"; when username is null the layout's own
            // text is left as is.
            usernameText.setText("@" + username);
        }

        if (btnCancel != null) {
            btnCancel.setOnClickListener(new ActionClickListener(this, 1));
        }

        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new ClickDispatcher4(this, 0));
        }
    }
}
