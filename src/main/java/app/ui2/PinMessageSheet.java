/*
 * Confirmation sheet for pinning or unpinning a chat message. The caller sets message, listener
 * and isPinned before showing it. Without a message or a listener it closes at once. Otherwise
 * isPinned chooses the unpin or pin title, body and button texts. A quoted preview shows at most
 * 150 characters and the sender, with fallback strings when either is null. Confirm is wired to
 * OpenSettingsListener tagged 9, and cancel to MenuClickHandler tagged 8.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

import app.chat.PinListener;
import app.ui.MenuClickHandler;

public class PinMessageSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public boolean isPinned = false;
    public PinListener listener;
    public ChatMessage message;

    @Override 
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_pin_message, container, false);
    }

    @Override 
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String sender;
        String messagePreview;
        // Both fields are needed, so dismissing here stops the buttons being bound to a null
        // target.
        if (this.message == null || this.listener == null) {
            dismiss();
            return;
        }
        TextView tvPinTitle = (TextView) view.findViewById(R.id.tvPinTitle);
        TextView tvPinMessage = (TextView) view.findViewById(R.id.tvPinMessage);
        MaterialButton btnPinConfirm = (MaterialButton) view.findViewById(R.id.btnPinConfirm);
        MaterialButton btnPinCancel = (MaterialButton) view.findViewById(R.id.btnPinCancel);
        // true means the message is already pinned, so the sheet offers to remove it.
        if (this.isPinned) {
            tvPinTitle.setText(R.string.d_s_pingler_le_message);
            tvPinMessage.setText(R.string.ce_message_sera_retir_de_la_liste_des_messages_pingl_s);
            btnPinConfirm.setText(R.string.d_s_pingler);
        } else {
            tvPinTitle.setText(R.string.epingler_le_message);
            tvPinMessage.setText(R.string.ce_message_sera_ajout_la_liste_des_messages_pingl_s);
            btnPinConfirm.setText(R.string.epingler);
        }
        if (this.message.getMessage() != null) {
            // Math.min keeps substring in range. A 400-character message shows its first 150
            // characters, and a 20-character one is shown whole.
            messagePreview = this.message.getMessage().substring(0, Math.min(150, this.message.getMessage().length()));
        } else {
            messagePreview = getString(R.string.pas_de_contenu);
        }
        if (this.message.getUsername() != null) {
            sender = this.message.getUsername();
        } else {
            sender = getString(R.string.utilisateur);
        }
        TextView tvMessagePreview = (TextView) view.findViewById(R.id.tvMessagePreview);
        // The preview view is optional in the layout, and the text is only set when it exists.
        if (tvMessagePreview != null) {
            tvMessagePreview.setText("\"" + messagePreview + "\" - " + sender);
        }
        btnPinConfirm.setOnClickListener(new OpenSettingsListener(this, 9));
        btnPinCancel.setOnClickListener(new MenuClickHandler(this, 8));
    }
}
