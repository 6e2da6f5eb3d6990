/*
 * Shows a contact form for the mode passed in the arguments, with name, email and message inputs
 * and a send button. onViewCreated reads and checks the mode, shows it upper-cased in a badge and
 * wires both buttons; setSending switches the button state while a send is in progress.
 * onDestroyView drops the view references, so setSending may only be called while the view exists.
 */
package com.talnodor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.slywebradio.R;

import app.ui2.ClickHandler2;
import app.ui2.ContactTabsArgs2;
import app.ui2.HapticClickListener;

import app.buffers.ResultHandler;

import androidx.fragment.app.Fragment;

public class FragmentContactTabs extends Fragment {

    public final ResultHandler lifecycleHelper =
            new ResultHandler();
    public TextInputEditText nameInput;
    public TextInputEditText emailInput;
    public TextInputEditText messageInput;
    public MaterialButton sendButton;
    public String mode;

    public FragmentContactTabs() {
        super(R.layout.fragment_contact_tabs);
    }

    @Override
    public void onDestroyView() {
        lifecycleHelper.clearFlag();
        nameInput = null;
        emailInput = null;
        messageInput = null;
        sendButton = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lifecycleHelper.setFlag();

        ContactTabsArgs2 contactTabsArgs = new ContactTabsArgs2();
        Bundle arguments = this.requireArguments();
        ContactTabsArgs2 fromBundle = contactTabsArgs;

        arguments.setClassLoader(fromBundle.getClass().getClassLoader());

        // A missing mode becomes an empty string, but a key present with a null value throws
        // IllegalArgumentException; requireArguments already throws if the fragment has no
        // arguments at all.
        if (arguments.containsKey("mode")) {
            String mode = arguments.getString("mode");
            if (mode == null) {
                throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
            }
            fromBundle.arguments.put("mode", mode);
        } else {
            fromBundle.arguments.put("mode", "");
        }

        this.mode = fromBundle.getMode();
        this.nameInput = view.findViewById(R.id.et_name);
        this.emailInput = view.findViewById(R.id.et_email);
        this.messageInput = view.findViewById(R.id.et_message);
        this.sendButton = view.findViewById(R.id.btn_send);

        TextView modeBadge = view.findViewById(R.id.tv_badge_mode);
        if (modeBadge != null) {
            String currentMode = this.mode;
            if (currentMode != null) {
                // An empty mode still shows the badge, with an empty name inserted.
                modeBadge.setText(getString(R.string.mode_badge, currentMode.toUpperCase()));
            }
        }

        view.findViewById(R.id.btn_back).setOnClickListener(new HapticClickListener());

        this.sendButton.setOnClickListener(new ClickHandler2(this, 2));
    }

    /**
     * Passing true disables the button and shows the in-progress label; false restores the send
     * label and enables it again. Haptic feedback plays only when sending starts.
     */
    public final void setSending(boolean sending) {
        this.sendButton.setEnabled(!sending);
        this.sendButton.setText(sending ? R.string.sending_in_progress : R.string.send_action);

        if (sending) {
            this.sendButton.performHapticFeedback(1);
        }
    }
}
