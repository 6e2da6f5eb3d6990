/*
 * Bottom sheet offering the actions for one channel chat message. The caller must set message and
 * listener before the view is created, or the sheet dismisses itself. onViewCreated reads the role
 * and user id from the UserRoleManager singleton, falling back to the guest role when none is
 * loaded, then wires each button found in the layout. Pin needs a moderator, delete a moderator or
 * the author, block a moderator on another user's message, ban an admin on another user's message,
 * and moderate the super-admin preference. React, reply and report are wired whenever their view
 * exists.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.ChatRole;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import app.network.UserRoleManager;
import app.ui.listeners.ActionClickListener;

public class ChannelMessageActionsSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /**
     * The message every action applies to; it is a plain field, so it must be assigned before the
     * sheet is shown.
     */
    public ChatMessage message;
    /**
     * Assigned together with message; if either is missing when the view is created, the sheet
     * closes at once.
     */
    public ResponseCallback listener;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(
                R.layout.bottom_sheet_channel_message_actions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These fields are not kept in the arguments Bundle, so an instance the system recreates
        // has them null, and this check then closes the empty sheet.
        if (message == null || listener == null) {
            dismiss();
            return;
        }

        UserRoleManager roleManager = UserRoleManager.getInstance();
        // The role is loaded lazily before each read.
        if (roleManager.role == null) {
            // applyGuestRole() is the fallback when no role is loaded; if role is still null
            // afterwards, isStaff and isAdmin both stay false and every restricted button is
            // hidden.
            roleManager.applyGuestRole();
        }
        ChatRole role = roleManager.role;
        boolean isStaff = false;
        if (role != null) {
            if (roleManager.role == null) {
                roleManager.applyGuestRole();
            }
            isStaff = roleManager.role.isModerator();
        }
        if (roleManager.role == null) {
            roleManager.applyGuestRole();
        }
        boolean isAdmin = false;
        if (roleManager.role != null) {
            if (roleManager.role == null) {
                roleManager.applyGuestRole();
            }
            isAdmin = roleManager.role.isAdmin();
        }
        int currentUserId = roleManager.userId;
        // A positive id is required, so with currentUserId 0, isSelf stays false even for a
        // message whose user id is also 0.
        boolean isSelf   = currentUserId > 0 && message.getUserId() == currentUserId;

        // React
        LinearLayout btnReact = view.findViewById(R.id.btnReact);
        if (btnReact != null) {
            btnReact.setOnClickListener(new ClickHandler3(this, 1));
        }

        // Reply
        LinearLayout btnReply = view.findViewById(R.id.btnReply);
        if (btnReply != null) {
            btnReply.setOnClickListener(new ActionClickListener3(this, 1));
        }

        // Pin — moderators only.
        LinearLayout btnPin = view.findViewById(R.id.btnPin);
        if (btnPin != null) {
            if (isStaff) {
                btnPin.setOnClickListener(new androidx.mediarouter.app.b_2(this, 2));
            } else {
                // Restricted buttons are hidden with GONE rather than disabled, so the remaining
                // rows close up in the sheet.
                btnPin.setVisibility(View.GONE);
            }
        }

        // Report
        LinearLayout btnReport = view.findViewById(R.id.btnReport);
        if (btnReport != null) {
            btnReport.setOnClickListener(new ClickDispatcher2(this, 1));
        }

        // Delete — moderators and the message's author
        LinearLayout btnDelete = view.findViewById(R.id.btnDelete);
        if (btnDelete != null) {
            if (isStaff || isSelf) {
                btnDelete.setOnClickListener(new ActionClickListener(this, 2));
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }

        // Block — moderators, not on their own messages
        LinearLayout btnBlock = view.findViewById(R.id.btnBlock);
        if (btnBlock != null) {
            // The !isSelf test hides block on a moderator's own message while still allowing
            // delete there.
            if (isStaff && !isSelf) {
                btnBlock.setOnClickListener(new ClickDispatcher4(this, 1));
            } else {
                btnBlock.setVisibility(View.GONE);
            }
        }

        // Ban — admins, not on their own messages
        LinearLayout btnBan = view.findViewById(R.id.btnBan);
        if (btnBan != null) {
            if (isAdmin && !isSelf) {
                btnBan.setOnClickListener(new com.google.android.material.datepicker.x_2(this, 1));
            } else {
                btnBan.setVisibility(View.GONE);
            }
        }

        // Moderate
        LinearLayout btnModerate = view.findViewById(R.id.btnModerate);
        if (btnModerate != null) {
            // This test reads a stored preference through requireContext() rather than the role
            // manager, so it does not depend on isStaff or isAdmin.
            if (UserPreferencesStore.isSuperAdmin(requireContext())) {
                btnModerate.setOnClickListener(new ClickHandler2(this, 0));
            } else {
                btnModerate.setVisibility(View.GONE);
            }
        }
    }
}
