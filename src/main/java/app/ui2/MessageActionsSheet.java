/*
 * Offers actions on one private chat message in a bottom sheet. chatActivity and message must be
 * set on the instance before the view is created; without them the sheet dismisses itself. Only
 * react, report and delete can be visible. Report shows for other people's messages and delete for
 * the user's own, judged against the server user id in preferences. Reply, block, ban, moderate
 * and pin are always hidden.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.MultiClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

public class MessageActionsSheet extends BottomSheetDialogFragment {

    /**
     * These are plain fields rather than arguments, so they are null again if the framework
     * recreates the sheet; onViewCreated then dismisses it.
     */
    public PrivateChatActivity chatActivity;
    public PrivateMessage message;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_channel_message_actions, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (chatActivity == null || message == null) {
            dismiss();
            return;
        }

        // ── Réagir ──
        LinearLayout btnReact = view.findViewById(R.id.btnReact);
        // Every lookup is null-checked, so a layout lacking any of these ids simply skips that
        // action.
        if (btnReact != null) btnReact.setOnClickListener(new MultiClickListener(this, 3));

        // ── Répondre ──
        LinearLayout btnReply = view.findViewById(R.id.btnReply);
        if (btnReply != null) btnReply.setVisibility(View.GONE);

        // ── Signaler ──
        LinearLayout btnReport = view.findViewById(R.id.btnReport);
        if (btnReport != null) {
            // Report is hidden on the user's own messages and wired to a listener on everyone
            // else's.
            boolean isSender = message.getSenderId() == UserPreferencesStore.getServerUserId(requireContext());
            if (isSender) {
                btnReport.setVisibility(View.GONE);
            } else {
                btnReport.setOnClickListener(new ClickHandler4(this, 6));
            }
        }

        // ── Bloquer ──
        LinearLayout btnBlock = view.findViewById(R.id.btnBlock);
        if (btnBlock != null) btnBlock.setVisibility(View.GONE);

        // ── Bannir ──
        LinearLayout btnBan = view.findViewById(R.id.btnBan);
        if (btnBan != null) btnBan.setVisibility(View.GONE);

        // ── Modérer ──
        LinearLayout btnModerate = view.findViewById(R.id.btnModerate);
        if (btnModerate != null) btnModerate.setVisibility(View.GONE);

        // ── Supprimer (uniquement pour ses propres messages) ──
        LinearLayout btnDelete = view.findViewById(R.id.btnDelete);
        if (btnDelete != null) {
            boolean isSender = message.getSenderId() == UserPreferencesStore.getServerUserId(requireContext());
            // Delete uses the same sender test as report but the opposite way round, appearing
            // only on the user's own messages.
            if (isSender) {
                btnDelete.setOnClickListener(new ClickDispatcher(this, 1));
            } else {
                btnDelete.setVisibility(View.GONE);
            }
        }

        // ── Épingler ──
        LinearLayout btnPin = view.findViewById(R.id.btnPin);
        if (btnPin != null) btnPin.setVisibility(View.GONE);
    }
}
