/*
 * Handles clicks for many screens through one listener: the action code passed at construction
 * picks a branch, and that branch casts owner to the type it needs. If owner does not match, the
 * click throws ClassCastException. Short branches act inline, and the longer ones call a private
 * static helper that reads the owner's fields directly. Action codes 0 to 12 each have a branch,
 * and any other code dismisses a SoundBoosterSheet.
 */
package app.ui2;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.Artist;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentNotifications;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.FragmentShare;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.SocialGalleryFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.core.CallbackHandler;
import app.core2.LoginPromptHelper;
import app.library.PlayerViewHolder;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.player.PlayerPrefsAdapter;
import app.tasks.RunnableTask;
import app.ui.MiscUtils;
import sharing.ShareHelper;
import app.ui.listeners.DeferredRunnable;
import app.ui3.NoInternetPrompt;
import app.ui3.PlaybackProgressSupplier;
import app.ui3.SleepTimerSheet;
import app.ui3.SoundBoosterSheet;
import app.session.SessionManager;

public final class FragmentClickHandler implements View.OnClickListener {
    public final Object owner;
    public final int action;

    public FragmentClickHandler(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // action is fixed when the listener is built, so one instance always runs the same branch.
        switch (action) {
            case 0:
                handleArtistPlayClick((BiosArtistFragment) owner, view);
                break;
            // The sheet is dismissed even when no listener is set, so the click always closes it.
            case 1: {
                CommentActionsSheet sheet = (CommentActionsSheet) owner;
                CommentActionsSheet.CommentActionListener listener = sheet.listener;
                if (listener != null) {
                    listener.onCommentAction(sheet.comment);
                }
                sheet.dismiss();
                break;
            }
            case 2:
                submitEvent((AddEventFragment) owner);
                break;
            case 3: {
                FragmentNewsDetails fragment = (FragmentNewsDetails) owner;
                // Opens a text-size sheet whose slider starts at the saved value. Mode 0 is
                // Context.MODE_PRIVATE, and 16.0f is used when news_text_size_sp has never been
                // saved.
                BottomSheetDialog sheet = new BottomSheetDialog(fragment.requireContext());
                View sheetView = fragment.getLayoutInflater().inflate(R.layout.bottomsheet_text_size, null);
                sheet.setContentView(sheetView);
                Slider slider = (Slider) sheetView.findViewById(R.id.sliderTextSize);
                float savedSize = fragment.requireContext().getSharedPreferences("user_prefs", 0).getFloat("news_text_size_sp", 16.0f);
                slider.setValue(savedSize);
                // Saving the size is handled by ConfirmClickListener (kind 0), which gets the
                // slider and the sheet.
                sheetView.findViewById(R.id.btnApply).setOnClickListener(
                        new ConfirmClickListener(fragment, slider, sheet, 0));
                View cancel = sheetView.findViewById(R.id.btnCancel);
                // The layout may not contain a cancel button, so the listener is attached only
                // when one is found.
                if (cancel != null) {
                    cancel.setOnClickListener(new BottomSheetDismissListener(sheet, 0));
                }
                sheet.show();
                break;
            }
            case 4: {
                FragmentNotifications fragment = (FragmentNotifications) owner;
                // The gates run in order: connection, then Firebase user, then navigation. A
                // missing navigation action is logged instead of crashing the click.
                if (!SessionManager.getInstance().connected) {
                    NoInternetPrompt.show(fragment.getViewLifecycleOwner(), new RunnableTask(view, 1));
                } else if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    LoginPromptHelper.showLoginPrompt(view);
                } else {
                    try {
                        // The null arguments and options mean the destination opens with no
                        // arguments and the default navigation options.
                        Navigation.findNavController(view).navigate(R.id.action_notifications_to_followedArtists, null, null);
                    } catch (Exception e) {
                        Log.e("NAV", "L'action vers followedArtists n'existe pas");
                    }
                }
                break;
            }
            case 5: {
                FragmentSettings fragment = (FragmentSettings) owner;
                // ActionOnlyNavDirections carries no arguments, only the action id.
                fragment.navigate(new ActionOnlyNavDirections(R.id.action_settings_to_aboutUs));
                break;
            }
            case 6: {
                FragmentShare fragment = (FragmentShare) owner;
                fragment.shareApp();
                break;
            }
            case 7: {
                HomeFragment fragment = (HomeFragment) owner;
                // A null activity or a host that is not MainActivity fails the instanceof check,
                // so the click does nothing.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).showMainUi();
                }
                break;
            }
            case 8:
                handleActionClick((PinnedMessagesFragment) owner, view);
                break;
            case 9:
                ((SocialGalleryFragment) owner).pickImageLauncher.launch("image/*");
                break;
            case 10:
                shareArticle((PlayerViewHolder) owner, view);
                break;
            case 11:
                performLogin((LoginActivity) owner);
                break;
            case 12:
                showSleepTimer((MainActivity) owner);
                break;
            // Any action code outside 0 to 12 lands here.
            default: {
                SoundBoosterSheet sheet = (SoundBoosterSheet) owner;
                sheet.dismiss();
                break;
            }
        }
    }

    /**
     * Toggles the artist's audio excerpt. Nothing happens unless the player service is bound and
     * non-null and an artist is set. A running excerpt is stopped and the FAB is reset. Otherwise
     * playback starts, the FAB shows the playing state, and excerptRunnable is scheduled for 30
     * seconds later.
     */
    private static void handleArtistPlayClick(final BiosArtistFragment fragment, View view) {
        view.performHapticFeedback(1);
        final DeferredRunnable deferredRunnable = fragment.excerptRunnable;
        final Handler handler = fragment.handler;
        if (!fragment.serviceBound || fragment.playerService == null) {
            return;
        }
        Artist artist = fragment.artist;
        if (artist == null) {
            return;
        }
        final String excerptUrl = artist.getExcerptUrl();
        // Any pending excerptRunnable is removed before either branch, so a timeout from an
        // earlier click cannot fire after this one.
        handler.removeCallbacks(deferredRunnable);
        if (fragment.playerService.isExcerptPlaying(excerptUrl)) {
            fragment.playerService.stopExcerpt();
            fragment.updateFabState(false);
        } else {
            final PlayerService service = fragment.playerService;
            if (excerptUrl != null && !excerptUrl.isEmpty()) {
                if (service.isExcerptPlaying(excerptUrl)) {
                    service.excerptPlayer.pause();
                } else {
                    service.lastSavedPosition = 50000L;
                    service.lastSavedDuration = 80000L;
                    service.playExcerpt(-1, excerptUrl);
                }
            }
            fragment.updateFabState(true);
            // 30000 ms is 30 seconds; the next click removes this callback again.
            handler.postDelayed(deferredRunnable, 30000L);
        }
    }

    /**
     * Sends a new agenda event. Title, content, category and start are required; a blank one shows
     * a snackbar and nothing is sent.
     */
    private static void submitEvent(AddEventFragment fragment) {
        String title = AddEventFragment.getTextOrEmpty(fragment.titleField);
        String content = AddEventFragment.getTextOrEmpty(fragment.contentField);
        // Category is read inline so that a null getText() becomes an empty string and counts as
        // missing.
        String category = fragment.categoryField.getText() != null ? fragment.categoryField.getText().toString().trim() : "";
        String start = AddEventFragment.getTextOrEmpty(fragment.startField);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(start)) {
            // The sending state is set before the request is enqueued; MultiCallback (kind 0)
            // receives the result.
            fragment.setSending(true);
            ApiClient.getService().createEvent("addAgendaEvent", title, AddEventFragment.getTextOrEmpty(fragment.subtitleField), content, category, 
                AddEventFragment.getTextOrEmpty(fragment.placeField), fragment.selectedCategory, AddEventFragment.getTextOrEmpty(fragment.priceField), start, 
                AddEventFragment.getTextOrEmpty(fragment.endField), AddEventFragment.getTextOrEmpty(fragment.websiteField), "YOUR_API_KEY")
                .enqueue(new MultiCallback(fragment, 0));
        } else {
            MiscUtils.showSnackbar(R.string.error_fill_fields, -1, fragment.requireView(), fragment.requireView());
        }
    }

    /**
     * Closes the pinned-messages view. When an action callback is set, its target must be a
     * ChatActivity, which removes the chat fragments; otherwise the activity's back dispatcher
     * handles it.
     */
    private static void handleActionClick(PinnedMessagesFragment fragment, View view) {
        ActionCallback actionCallback = fragment.actionCallback;
        if (actionCallback != null) {
            ((ChatActivity) actionCallback.target).removeChatFragments();
        } else {
            fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Shares a podcast whose id is held as text in title. Example: title "42" with subtitle "Live"
     * shares id 42, while a non-numeric title only prints the stack trace. An empty subtitle or a
     * null title shares nothing.
     */
    private static void shareArticle(PlayerViewHolder context, View view) {
        String subtitle = context.subtitle;
        if (subtitle != null && !subtitle.isEmpty()) {
            String title = context.title;
            if (title != null) {
                try {
                    int id = Integer.parseInt(title);
                    ShareHelper.sharePodcast(context.activity, subtitle, id, null);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks both fields on every attempt, so the email and password errors can both show at once.
     * A valid field has its old error cleared.
     */
    private static void performLogin(LoginActivity activity) {
        TextInputEditText emailInput = activity.etEmail;
        TextInputEditText passwordInput = activity.etPassword;
        String email = PlayerPrefsAdapter.getTrimmedText(emailInput);
        String password = PlayerPrefsAdapter.getTrimmedText(passwordInput);
        // An email counts as valid only if it is non-empty and matches Patterns.EMAIL_ADDRESS.
        boolean emailValid = !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (!emailValid) {
            activity.layoutEmail.setError(activity.getString(R.string.email_invalide));
        } else {
            activity.layoutEmail.setError(null);
        }
        boolean passwordValid = !password.isEmpty();
        if (!passwordValid) {
            activity.layoutPassword.setError(activity.getString(R.string.mot_de_passe_requis));
        } else {
            activity.layoutPassword.setError(null);
        }
        // Loading starts before the sign-in call and only when both checks pass.
        if (emailValid && passwordValid) {
            activity.setLoading(true);
            String trimEmail = PlayerPrefsAdapter.getTrimmedText(activity.etEmail);
            String trimPassword = PlayerPrefsAdapter.getTrimmedText(activity.etPassword);
            FirebaseAuth firebaseAuth = activity.firebaseAuth;
            // The completion listener is bound to the activity, so Tasks removes it when the
            // activity stops. DispatchCallback (kind 4) gets the activity and the password.
            firebaseAuth.signInWithEmailAndPassword(trimEmail, trimPassword).addOnCompleteListener(activity,
                    new DispatchCallback(4, activity, trimPassword));
        }
    }

    /**
     * Opens the sleep-timer sheet only if requireLogin returns true. The episode-end source and
     * the host callback are set before show, so the sheet has both when it appears.
     */
    private static void showSleepTimer(MainActivity activity) {
        if (!activity.requireLogin()) {
            return;
        }
        SleepTimerSheet sheet = new SleepTimerSheet();
        sheet.episodeEndSource = new PlaybackProgressSupplier(activity);
        sheet.sleepTimerSheetHost = new CallbackHandler(activity, 4);
        sheet.show(activity.getSupportFragmentManager(), "sleepTimer");
    }
}
