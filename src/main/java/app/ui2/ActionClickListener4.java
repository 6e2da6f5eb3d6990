/*
 * Handles clicks for several screens through one listener class: the int given at construction
 * picks a branch of onClick, and the Object target is cast to the type that branch expects. The
 * branches confirm a user block with a chosen duration, set audio and HLS stream quality, open a
 * podcast queue sheet, navigate or go back, share, start a biometric login, show a sound-options
 * popup, and close sheets or activities. The listener keeps no state besides its two final fields,
 * so each click reads the target's current fields afresh.
 */
package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.FragmentTheScrolling;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.core2.LoginPromptBottomSheet;
import app.library.HlsQualityStore;
import app.ui3.PodcastQueueSheet;
import app.ui3.YouTubeTvActivity;
import app.work.DeferredTask;
import login.auth.BiometricCallback;
import login.auth.BiometricCredentialStore;
import login.auth.CredentialsStore;

import java.util.concurrent.Executor;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Selects the onClick branch; values 0 to 9 have their own cases and every other value falls
     * to the login-prompt branch.
     */
    public final int action;
    /**
     * Receiver of the action; a target whose type does not match the chosen branch throws
     * ClassCastException only when the view is clicked, not at construction.
     */
    public final Object target;

    /**
     * Arguments come in the order target then id, the reverse of the field order.
     */
    public ActionClickListener4(Object target, int id) {
        this.action = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts target once and ends with break, so one action runs per click; the early
        // breaks in cases 0 and 7 stop that action before its later steps.
        switch (this.action) {
            case 0:
                BlockUserSheet blockUserSheet = (BlockUserSheet) target;
                // -1 marks "no valid duration"; it survives when the group is missing, nothing is
                // checked, or the typed value fails the checks below.
                int selectedDurationValue = -1;
                if (blockUserSheet.durationGroup != null) {
                    int selectedRadioId = blockUserSheet.durationGroup.getCheckedRadioButtonId();
                    if (selectedRadioId != -1) {
                        View selectedChip = blockUserSheet.durationGroup.findViewById(selectedRadioId);
                        if (selectedChip instanceof RadioButton) {
                            RadioButton selectedRadioButton = (RadioButton) selectedChip;
                            // A preset button carries its minutes as an Integer tag; a checked
                            // button without such a tag falls back to the typed value.
                            if (selectedRadioButton.getTag() != null && selectedRadioButton.getTag() instanceof Integer) {
                                selectedDurationValue = (Integer) selectedRadioButton.getTag();
                            } else {
                                if (blockUserSheet.customDurationInput != null && blockUserSheet.customDurationInput.getText() != null) {
                                    try {
                                        int customMinutes = Integer.parseInt(blockUserSheet.customDurationInput.getText().toString());
                                        // Typed values count only from 1 to 720; for example "30"
                                        // gives 30, while "0" or "900" leaves -1 and leads to the
                                        // invalid-duration toast below.
                                        if (customMinutes > 0 && customMinutes <= 720) {
                                            selectedDurationValue = customMinutes;
                                        }
                                    } catch (NumberFormatException e) {
                                        // A non-numeric entry shows this toast and then, since the
                                        // value stays -1, the generic invalid-duration toast as
                                        // well.
                                        Toast.makeText(blockUserSheet.getContext(), R.string.dur_e_personnalis_e_invalide, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }
                // Breaking here keeps the sheet open so the user can correct the choice.
                if (selectedDurationValue <= 0) {
                    Toast.makeText(blockUserSheet.getContext(), R.string.dur_e_invalide, Toast.LENGTH_SHORT).show();
                    break;
                }
                String reason = blockUserSheet.reasonSpinner.getSelectedItem().toString();
                if (blockUserSheet.detailsInput != null && blockUserSheet.detailsInput.getText() != null) {
                    blockUserSheet.detailsInput.getText().toString();
                }
                // With no parent sheet the choice is not delivered anywhere, but the sheet still closes.
                if (blockUserSheet.parentSheet != null) {
                    // Passes the sheet's own selectedDuration field together with the value
                    // resolved above and the spinner's reason text.
                    blockUserSheet.parentSheet.onBlockConfirmed(blockUserSheet.selectedDuration, selectedDurationValue, reason);
                }
                blockUserSheet.dismiss();
                break;
            case 1:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) target;
                bottomSheetDialog.dismiss();
                break;
            case 2:
                final FragmentPersoPlayer fragmentPersoPlayer = (FragmentPersoPlayer) target;
                // Views other than the three explicit quality texts, including the auto text, fall
                // back to "auto".
                String selectedQuality = "auto";
                if (view == fragmentPersoPlayer.qualityLowText) {
                    selectedQuality = "low";
                } else if (view == fragmentPersoPlayer.qualityMediumText) {
                    selectedQuality = "medium";
                } else if (view == fragmentPersoPlayer.qualityHighText) {
                    selectedQuality = "high";
                }

                // All four options are cleared before the clicked view is marked, so only the
                // clicked one stays selected; the null checks allow layouts that omit some
                // options.
                if (fragmentPersoPlayer.qualityAutoText != null) fragmentPersoPlayer.qualityAutoText.setSelected(false);
                if (fragmentPersoPlayer.qualityLowText != null) fragmentPersoPlayer.qualityLowText.setSelected(false);
                if (fragmentPersoPlayer.qualityMediumText != null) fragmentPersoPlayer.qualityMediumText.setSelected(false);
                if (fragmentPersoPlayer.qualityHighText != null) fragmentPersoPlayer.qualityHighText.setSelected(false);

                view.setSelected(true);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragmentPersoPlayer.requireContext());
                prefs.edit().putString("audio_quality", selectedQuality).apply();

                // Without a bound player service the HLS step is skipped, but the saved
                // preference, the selection and the broadcast below still happen.
                if (fragmentPersoPlayer.playerService != null && fragmentPersoPlayer.playerService.hlsQualityStore != null) {
                    HlsQualityStore sessionManager = fragmentPersoPlayer.playerService.hlsQualityStore;
                    // Maps the label to the store's numeric level: low 2, medium 3, high 4,
                    // anything else 1; tapping medium, for example, saves qualityName(3) and then
                    // calls setQuality(3).
                    int hlsQuality = 1;
                    switch (selectedQuality) {
                        case "medium":
                            hlsQuality = 3;
                            break;
                        case "low":
                            hlsQuality = 2;
                            break;
                        case "high":
                            hlsQuality = 4;
                            break;
                        default:
                            hlsQuality = 1;
                            break;
                    }
                    sessionManager.prefs.edit().putString("hls_quality_preference", HlsQualityStore.qualityName(hlsQuality)).apply();
                    sessionManager.setQuality(hlsQuality);
                }

                fragmentPersoPlayer.selectQuality(selectedQuality);
                fragmentPersoPlayer.broadcastPrefsChanged();
                break;
            case 3:
                FragmentPodcastsDetails fragmentPodcastsDetails = (FragmentPodcastsDetails) target;
                // Showing a dialog fragment after state is saved throws IllegalStateException, and
                // a detached fragment has no usable child manager, so the tap is ignored in either
                // case.
                if (fragmentPodcastsDetails.isAdded() && !fragmentPodcastsDetails.isStateSaved()) {
                    new PodcastQueueSheet().show(fragmentPodcastsDetails.getChildFragmentManager(), "podcast_queue");
                }
                break;
            case 4:
                FragmentSettings fragmentSettings = (FragmentSettings) target;
                ActionOnlyNavDirections navDirections = new ActionOnlyNavDirections(R.id.action_settings_to_aboutApp);
                fragmentSettings.navigate(navDirections);
                break;
            case 5:
                FragmentTheScrolling fragmentTheScrolling = (FragmentTheScrolling) target;
                // Going through the dispatcher lets registered back callbacks run before the
                // default back behaviour.
                fragmentTheScrolling.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            case 6:
                FragmentVideoDetails fragmentVideoDetails = (FragmentVideoDetails) target;
                fragmentVideoDetails.shareNews();
                break;
            case 7:
                LoginActivity loginActivity = (LoginActivity) target;
                loginActivity.setLoading(true);
                CredentialsStore credentialStore = loginActivity.credentialStore;
                ResponseHandler2 handler = new ResponseHandler2(loginActivity, 2);
                // codesByKey must hold the biometric store that decrypts the saved credentials;
                // anything else fails this cast at click time.
                BiometricCredentialStore aStore = (BiometricCredentialStore) credentialStore.codesByKey;
                boolean flag = false;
                // Only a zero result from the weak biometric check lets the flow continue. Any other
                // result reports biometrics as unavailable and stops.
                if (((BiometricManager) credentialStore.biometricManager).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == 0) {
                    flag = true;
                }
                if (!flag) {
                    handler.showBiometricError(loginActivity.getString(R.string.biometric_unavailable));
                    break;
                }
                String email = aStore.decrypt(aStore.prefs.getString("saved_email", null));
                String password = aStore.decrypt(aStore.prefs.getString("saved_password", null));
                // If either decrypted value is null, the flow stops with the no-session message
                // before any prompt appears.
                if (email == null || password == null) {
                    handler.showBiometricError(loginActivity.getString(R.string.biometric_no_session));
                    break;
                }
                // The prompt delivers its callbacks on this main executor, so BiometricCallback,
                // which carries the decrypted credentials and the handler, runs on the UI thread.
                Executor mainExecutor = ContextCompat.getMainExecutor(loginActivity);
                BiometricCallback biometricCallback = new BiometricCallback(credentialStore, email, password, handler, loginActivity);

                String title = loginActivity.getString(R.string.biometric_prompt_title);
                String subtitle = loginActivity.getString(R.string.biometric_prompt_subtitle);
                String negative_text = loginActivity.getString(R.string.annuler);

                // Title and negative-button text are required; the builder throws when either is
                // empty instead of showing a prompt.
                BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(title).setSubtitle(subtitle).setNegativeButtonText(negative_text).build();
                // authenticate returns at once; the outcome arrives later through the callback.
                new BiometricPrompt(loginActivity, mainExecutor, biometricCallback).authenticate(promptInfo);
                break;
            case 8:
                MainActivity mainActivity = (MainActivity) target;

                // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT
                // arguments rather than the root's layout params.
                View popupView = mainActivity.getLayoutInflater().inflate(R.layout.layout_moresound, null);
                // The last argument makes the window focusable, so it takes input and, with
                // setOutsideTouchable, closes on a touch outside it.
                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                // A background drawable lets the popup handle outside touches; transparency keeps
                // the layout's own look.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setElevation(14f);

                mainActivity.bindActionButtons(
                        popupView.findViewById(R.id.btn_equa),
                        popupView.findViewById(R.id.btn_bass),
                        popupView.findViewById(R.id.btn_booster),
                        new DeferredTask(popupWindow, 7));

                // The clicked view is the anchor the popup is placed above.
                MainActivity.showPopupAbove(popupWindow, view, popupView);
                break;
            case 9:
                YouTubeTvActivity youTubeTvActivity = (YouTubeTvActivity) target;
                youTubeTvActivity.playRadioAndFinish();
                break;
            default:
                // Reached for any action value outside 0 to 9.
                LoginPromptBottomSheet loginPromptBottomSheet = (LoginPromptBottomSheet) target;
                loginPromptBottomSheet.dismiss();
                // The login screen is started only when getContext() returns non-null, because that value
                // is the Intent's context.
                if (loginPromptBottomSheet.getContext() != null) {
                    Intent intent = new Intent(loginPromptBottomSheet.getContext(), LoginActivity.class);
                    loginPromptBottomSheet.startActivity(intent);
                }
                break;
        }

    }
}
