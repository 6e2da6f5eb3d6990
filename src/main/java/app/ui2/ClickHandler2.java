/*
 * Routes a click to one action picked by kind, casting target to the one type that action needs.
 * Actions include confirming moderation of a chat message, validating and sending the contact
 * form, navigating, building the account-deletion dialog, dismissing sheets, opening the members
 * drawer, toggling recording playback, sharing, returning to login and jumping to another random
 * tip. Kind and target must be paired when the handler is built, since a mismatched target throws
 * ClassCastException at the cast. Every branch returns after its action, so no case falls through
 * into the next.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.fragment.FragmentContactTabs;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.FragmentTips;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.AudioRecorderActivity;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slywebradio.R;

import app.network.ApiClient;
import app.session.SessionManager;
import app.ui3.NoInternetPrompt;
import app.ui3.RecorderCompletionListener;
import app.ui3.TipsActivity;
import signin.CallbackHandler;
import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;

public final class ClickHandler2 implements View.OnClickListener {

    /**
     * The object the chosen branch acts on; its runtime type must be the one that branch casts to.
     */
    public final Object target;
    /**
     * Selects the switch branch; any value without its own case, including negatives and 13 or
     * more, reaches the default branch, which casts target to TipsActivity.
     */
    public final int kind;

    public ClickHandler2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChannelMessageActionsSheet channelMessageActionsSheet = (ChannelMessageActionsSheet) this.target;
                // The sheet's listener must be a ResponseCallback whose target is a ChatFragment,
                // or the next casts fail.
                ResponseCallback actionListener = channelMessageActionsSheet.listener;
                ChatMessage chatMessage = channelMessageActionsSheet.message;
                ChatFragment chatFragment = (ChatFragment) actionListener.target;
                // The confirmation is skipped when no message is set or the chat fragment is not
                // added.
                if (chatMessage != null && chatFragment.isAdded()) {
                    DeleteConfirmationSheet confirmationSheet = DeleteConfirmationSheet.newInstance(chatFragment.getString(R.string.mod_rer_ce_message), chatFragment.getString(R.string.le_message_sera_supprime_definitivement_pour_tous_les_utilisateurs), chatMessage.getMessage());
                    // A DispatchCallback of kind 2 carries the fragment and message on to the step
                    // that follows confirmation.
                    confirmationSheet.listener = new DispatchCallback(2, chatFragment, chatMessage);
                    confirmationSheet.show(chatFragment.getParentFragmentManager(), "moderate_confirmation");
                }
                // The actions sheet is dismissed in every case, including when no confirmation was
                // shown.
                channelMessageActionsSheet.dismiss();
                return;
            case 1:
                ((DispatchRunnable4) this.target).run();
                return;
            case 2:
                FragmentContactTabs fragmentContactTabs = (FragmentContactTabs) this.target;
                // A null Editable in any field ends the click silently, with no snackbar.
                if (fragmentContactTabs.nameInput.getText() == null || fragmentContactTabs.emailInput.getText() == null || fragmentContactTabs.messageInput.getText() == null) {
                    return;
                }
                // Values are trimmed, so a field holding only spaces counts as empty in the check
                // below.
                String strTrim = fragmentContactTabs.nameInput.getText().toString().trim();
                String strTrim2 = fragmentContactTabs.emailInput.getText().toString().trim();
                String strTrim3 = fragmentContactTabs.messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(strTrim) || TextUtils.isEmpty(strTrim2) || TextUtils.isEmpty(strTrim3)) {
                    View viewRequireView = fragmentContactTabs.requireView();
                    // -1 is Snackbar.LENGTH_SHORT.
                    Snackbar snackbarK = Snackbar.make(viewRequireView, viewRequireView.getResources().getText(R.string.error_fill_fields), -1);
                    snackbarK.show();
                    return;
                }
                // Only a missing @ is rejected; an input such as a@ passes this check.
                if (!strTrim2.contains("@")) {
                    View viewRequireView2 = fragmentContactTabs.requireView();
                    Snackbar snackbarK2 = Snackbar.make(viewRequireView2, viewRequireView2.getResources().getText(R.string.email_invalide), -1);
                    snackbarK2.show();
                    return;
                }
                // The sending state is switched on before the request is queued;
                // ContactSendCallback receives the fragment to handle the reply.
                fragmentContactTabs.setSending(true);
                // The fragment's mode is sent along with the three trimmed values under the action
                // name sendContactMessage.
                ApiClient.getService().sendContactForm("sendContactMessage", fragmentContactTabs.mode, strTrim, strTrim2, strTrim3, "API_KEY_PLACEHOLDER").enqueue(new ContactSendCallback(fragmentContactTabs));
                return;
            case 3:
                // The target must be a View inside a navigation host, or findNavController throws.
                Navigation.findNavController((View) this.target).navigateUp();
                return;
            case 4:
                FragmentSettings fragmentSettings = (FragmentSettings) this.target;
                // A detached fragment gets no dialog, since requireContext and getString need it
                // added.
                if (fragmentSettings.isAdded()) {
                    Context contextRequireContext = fragmentSettings.requireContext();
                    String keyword = fragmentSettings.getString(R.string.supprimer_mon_compte_mot_cle);
                    Object[] objArr = {keyword};
                    TextInputLayout textInputLayout = new TextInputLayout(contextRequireContext, null);
                    // The hint is formatted with the keyword the user must type to confirm.
                    textInputLayout.setHint(fragmentSettings.getString(R.string.supprimer_mon_compte_saisie, objArr));
                    TextInputEditText textInputEditText = new TextInputEditText(textInputLayout.getContext(), null);
                    textInputEditText.setSingleLine(true);
                    // 524289 is TYPE_CLASS_TEXT combined with TYPE_TEXT_FLAG_NO_SUGGESTIONS.
                    textInputEditText.setInputType(524289);
                    textInputLayout.addView(textInputEditText);
                    // 20dp in pixels; at density 2.0 this is 40 px of side padding and 20 px at
                    // the top.
                    int padding = (int) (contextRequireContext.getResources().getDisplayMetrics().density * 20.0f);
                    FrameLayout frameLayout = new FrameLayout(contextRequireContext);
                    frameLayout.setPadding(padding, padding / 2, padding, 0);
                    frameLayout.addView(textInputLayout);
                    // A theme overlay of 0 keeps the context's default dialog theme.
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(contextRequireContext, 0);
                    dialogBuilder.setTitle(R.string.supprimer_mon_compte_confirm_titre);
                    dialogBuilder.setMessage(R.string.supprimer_mon_compte_confirm_message);
                    // The null negative listener just dismisses; the positive button goes to
                    // AccountDialogListener of kind 0.
                    AlertDialog alertDialogCreate = dialogBuilder.setView(frameLayout).setNegativeButton(R.string.annuler, null).setPositiveButton(R.string.supprimer_mon_compte_confirm_oui, new AccountDialogListener(fragmentSettings, 0)).create();
                    // The show listener gets the dialog, the input field and the keyword, and is
                    // invoked once show() below displays the dialog.
                    alertDialogCreate.setOnShowListener(new SettingsDialogShowListener(fragmentSettings, alertDialogCreate, textInputEditText, keyword));
                    alertDialogCreate.show();
                    return;
                }
                return;
            case 5:
                ((BottomSheetDialog) this.target).dismiss();
                return;
            case 6:
                FragmentTips fragmentTips = (FragmentTips) this.target;
                fragmentTips.showToolbar();
                // The toolbar is restored before the back press is dispatched to the activity.
                fragmentTips.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 7:
                HomeFragment homeFragment = (HomeFragment) this.target;
                // Users who are not connected get the no-internet prompt instead of the likes
                // screen.
                if (!SessionManager.getInstance().connected) {
                    NoInternetPrompt.show(homeFragment.requireActivity(), null);
                    return;
                } else {
                    // Connected users go to the likes screen through navigateSafely with the
                    // clicked view.
                    AppUtils.navigateSafely(view, new ActionOnlyNavDirections(R.id.action_home_to_likes));
                    return;
                }
            case 8:
                MicPermissionSheet micPermissionSheet = (MicPermissionSheet) this.target;
                // The callback is optional; the sheet is dismissed whether or not one was set.
                MicPermissionSheet.MicPermissionCallback micPermissionCallback = micPermissionSheet.callback;
                if (micPermissionCallback != null) {
                    micPermissionCallback.onPermissionAction();
                }
                micPermissionSheet.dismiss();
                return;
            case 9:
                ChatFragment chatFragment2 = (ChatFragment) this.target;
                // The drawer is not opened while the fragment is not added or is being removed.
                if (!chatFragment2.isAdded() || chatFragment2.isRemoving()) {
                    return;
                }
                MembersDrawerFragment membersDrawer = new MembersDrawerFragment();
                // The drawer receives the fragment's channel state and a CallbackHandler of kind 4
                // before it is shown.
                membersDrawer.userSession = chatFragment2.channelState;
                membersDrawer.analytics = new CallbackHandler(chatFragment2, 4);
                membersDrawer.show(chatFragment2.getParentFragmentManager(), "members_drawer");
                return;
            case 10:
                AudioRecorderActivity audioRecorderActivity = (AudioRecorderActivity) this.target;
                // A tap while playing stops playback; otherwise a fresh MediaPlayer plays the
                // recorded output file.
                if (audioRecorderActivity.isPlaying) {
                    audioRecorderActivity.stopPlayback();
                    return;
                }
                audioRecorderActivity.player = new MediaPlayer();
                try {
                    audioRecorderActivity.player.setDataSource(audioRecorderActivity.outputFile);
                    // prepare() is synchronous and, like setDataSource, may throw the IOException
                    // handled below.
                    audioRecorderActivity.player.prepare();
                    audioRecorderActivity.player.start();
                    audioRecorderActivity.isPlaying = true;
                    audioRecorderActivity.btnPlay.setIconResource(R.drawable.ic_pause);
                    audioRecorderActivity.statusText.setText(R.string.lecture_en_cours);
                    // The completion listener receives the activity, which can then reset its
                    // state when the clip ends.
                    audioRecorderActivity.player.setOnCompletionListener(new RecorderCompletionListener(audioRecorderActivity));
                    return;
                } catch (IOException e) {
                    // The half-built player is released and cleared so the activity holds no
                    // broken player.
                    audioRecorderActivity.player.release();
                    audioRecorderActivity.player = null;
                    audioRecorderActivity.showSnackbar(audioRecorderActivity.getString(R.string.impossible_de_lire_le_fichier), false);
                    return;
                }
            case 11:
                MainActivity mainActivity = (MainActivity) this.target;
                // Quick share button: like the player's share button, only for a signed-in user.
                if (mainActivity.requireLogin()) {
                    mainActivity.shareNowPlaying();
                    return;
                }
                return;
            case 12:
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                Intent intent = new Intent(registerActivity, (Class<?>) LoginActivity.class);
                // 603979776 is FLAG_ACTIVITY_CLEAR_TOP combined with FLAG_ACTIVITY_SINGLE_TOP,
                // reusing an existing login screen in the stack.
                intent.addFlags(603979776);
                registerActivity.startActivity(intent);
                // Finishing the register screen removes it from the back stack.
                registerActivity.finish();
                return;
            default:
                TipsActivity tipsActivity = (TipsActivity) this.target;
                ArrayList arrayList = tipsActivity.tips;
                // With zero or one tip the loop below could never pick a different page and would
                // spin forever, so it needs at least two.
                if (arrayList.size() > 1) {
                    int size = arrayList.size();
                    int currentItem = tipsActivity.viewPager.getCurrentItem();
                    // pick a random tip other than the one on screen
                    int next = currentItem;
                    // Redraws until the page differs; e.g. with 3 tips and page 1 shown, it stops
                    // on 0 or 2.
                    while (next == currentItem) {
                        next = tipsActivity.random.nextInt(size);
                    }
                    tipsActivity.viewPager.setCurrentItem(next, true);
                    return;
                }
                return;
        }
    }
}
