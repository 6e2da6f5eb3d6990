/*
 * Runs one of four click actions, chosen by an integer kind fixed at construction, and casts owner
 * and payload to the types that kind expects. Kind 0 opens a reply sheet for a contact message.
 * Kind 1 offers five timing options for a show, but only after a login check and a connection
 * check pass. Kind 2 opens an image viewer for a chat image URL, and any other kind shares an
 * agenda event through the system chooser. All three fields are final, so one instance performs
 * the same action on every click.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.AgendaEvent;
import com.talnodor.api.models.ContactMessage;
import com.talnodor.api.models.Show;
import com.talnodor.fragment.FragmentAgendaDetails;
import com.talnodor.fragment.FragmentContactMessages;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

import app.chat.ImageMessageViewHolder;
import config.AppConfig2;
import app.core2.LoginPromptHelper;
import app.session.SessionManager;
import app.ui2.BottomSheetShowListener;
import app.ui2.ClickHandler;
import app.ui2.ImageViewerDialog;
import app.ui2.OptionClickListener;
import app.ui2.ReplyContactMessageSheet;
import app.ui3.NoInternetPrompt;
import java.time.format.DateTimeFormatter;
import sharing.FragmentWrapper;

public final class ContentActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 or 2 run their own action, and every other value falls
     * to the event-share branch.
     */
    public final int kind;
    /**
     * Object the action runs against; its runtime type must match kind, or the cast in onClick
     * throws ClassCastException.
     */
    public final Object owner;
    /**
     * Data the action works on, such as a ContactMessage for kind 0 or an image URL String for
     * kind 2; it is cast in the same way as owner.
     */
    public final Object payload;

    public ContentActionClickListener(int i10, Object obj, Object obj2) {
        this.kind = i10;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ContactMessageAdapter.ContactActionHost host = (ContactMessageAdapter.ContactActionHost) this.owner;
                ContactMessage message = (ContactMessage) this.payload;
                // A null host turns the click into a no-op.
                if (host != null) {
                    FragmentContactMessages fragmentContactMessages = (FragmentContactMessages) ((ClickHandler) host).target;
                    // Showing the sheet needs the fragment's manager, so a fragment that is no
                    // longer added silently skips it.
                    if (fragmentContactMessages.isAdded()) {
                        ReplyContactMessageSheet replyContactMessageSheet = new ReplyContactMessageSheet();
                        Bundle bundle = new Bundle();
                        // The message goes in as a Serializable argument under the key "message".
                        bundle.putSerializable("message", message);
                        replyContactMessageSheet.setArguments(bundle);
                        // The sheet is shown under the tag "reply_contact_message".
                        replyContactMessageSheet.show(fragmentContactMessages.getFragmentManager(), "reply_contact_message");
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ShowAdapter.ShowFavoriteHost showHost = (ShowAdapter.ShowFavoriteHost) this.owner;
                Show show = (Show) this.payload;
                if (showHost != null) {
                    HomeFragment homeFragment = (HomeFragment) ((FragmentWrapper) showHost).target;
                    View view2 = homeFragment.getView();
                    // With no fragment view, the activity's content view is used instead, so the
                    // login prompt still has a view to anchor to.
                    if (view2 == null) {
                        view2 = homeFragment.requireActivity().findViewById(android.R.id.content);
                    }
                    // Two gates in order: the Firebase check first, then the connection. If either
                    // fails, a login or no-internet prompt is shown and nothing else happens.
                    if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                        LoginPromptHelper.showLoginPrompt(view2);
                        return;
                    }
                    if (!SessionManager.getInstance().connected) {
                        NoInternetPrompt.show(homeFragment.requireActivity(), null);
                        return;
                    }
                    // Even after both gates pass, a detached fragment shows nothing.
                    if (homeFragment.isAdded()) {
                        // Inflated with no parent because the dialog's setContentView supplies the
                        // container.
                        View bottomSheetView = LayoutInflater.from(homeFragment.requireContext()).inflate(R.layout.bottomsheet_alert_choice, null);
                        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(homeFragment.requireContext(), R.style.AppBottomSheetDialogTheme);
                        bottomSheetDialog.setContentView(bottomSheetView);
                        bottomSheetDialog.setOnShowListener(new BottomSheetShowListener(bottomSheetDialog));
                        // One listener instance is shared by all five option views; it receives
                        // the fragment, the show and the dialog.
                        OptionClickListener listener = new OptionClickListener(homeFragment, show, bottomSheetDialog, 1);
                        int[] optionIds = {R.id.option_5min, R.id.option_15min, R.id.option_30min, R.id.option_1h, R.id.option_2h};
                        // The bound 5 equals the length of optionIds. An option id missing from
                        // the layout gives null and is skipped rather than throwing.
                        for (int i10 = 0; i10 < 5; i10++) {
                            View findViewById = bottomSheetView.findViewById(optionIds[i10]);
                            if (findViewById != null) {
                                findViewById.setOnClickListener(listener);
                            }
                        }
                        bottomSheetDialog.show();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ImageMessageViewHolder holder = (ImageMessageViewHolder) this.owner;
                String imageUrl = (String) this.payload;
                holder.getClass();
                // The viewer dialog takes its context from the message image view.
                Context context = holder.messageImage.getContext();
                new ImageViewerDialog(context, imageUrl).show();
                return;
            default:
                FragmentAgendaDetails fragment = (FragmentAgendaDetails) this.owner;
                AgendaEvent event = (AgendaEvent) this.payload;
                DateTimeFormatter formatter = FragmentAgendaDetails.SQL_DATE_TIME_FORMAT;
                String websiteUrl = event.getWebsiteUrl();
                // Share the event's own website when set, otherwise the app's event page
                String str = !FragmentAgendaDetails.isBlank(websiteUrl) ? event.getWebsiteUrl().trim() : AppConfig2.getBaseUrl().concat("/event?id=") + event.getId();
                // The share text is built from share_info_format with the title and the chosen
                // link; for an event with a blank website this gives the base URL plus
                // "/event?id=" plus the id.
                String string = fragment.getString(R.string.share_info_format, event.getTitle(), str);
                // Sends a plain-text ACTION_SEND through a chooser titled with the
                // partager_l_v_nement string.
                fragment.startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", string), fragment.getString(R.string.partager_l_v_nement)));
                return;
        }
    }
}
