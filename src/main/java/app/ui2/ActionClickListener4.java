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

import okhttp3.OkHttpClient;

/**
 * Click listener that dispatches on a fixed action id. Each case casts target to its own type, so
 * the id and target given to the constructor must match, or the click throws ClassCastException.
 * Any id outside 0 to 9 goes to the login prompt case.
 */
public final class ActionClickListener4 implements View.OnClickListener {
    public final int action;
    public final Object target;

    /**
     * The target comes first and the action id second.
     */
    public ActionClickListener4(Object target, int id) {
        this.action = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BlockUserSheet blockUserSheet = (BlockUserSheet) target;
                // This stays -1 unless a valid duration is found, and any value of 0 or below is
                // rejected further down.
                int selectedDurationValue = -1;
                if (blockUserSheet.durationGroup != null) {
                    int selectedRadioId = blockUserSheet.durationGroup.getCheckedRadioButtonId();
                    if (selectedRadioId != -1) {
                        View selectedChip = blockUserSheet.durationGroup.findViewById(selectedRadioId);
                        if (selectedChip instanceof RadioButton) {
                            RadioButton selectedRadioButton = (RadioButton) selectedChip;
                            // A checked button with an Integer tag supplies the duration directly.
                            // Without such a tag, the custom input field is used instead.
                            if (selectedRadioButton.getTag() != null && selectedRadioButton.getTag() instanceof Integer) {
                                selectedDurationValue = (Integer) selectedRadioButton.getTag();
                            } else {
                                if (blockUserSheet.customDurationInput != null && blockUserSheet.customDurationInput.getText() != null) {
                                    try {
                                        int customMinutes = Integer.parseInt(blockUserSheet.customDurationInput.getText().toString());
                                        // Custom minutes must be 1 to 720. Out-of-range values are
                                        // ignored here and then caught by the invalid-duration
                                        // check below.
                                        if (customMinutes > 0 && customMinutes <= 720) {
                                            selectedDurationValue = customMinutes;
                                        }
                                    } catch (NumberFormatException e) {
                                        // Empty or non-numeric text shows this toast. The duration
                                        // is still -1 afterwards, so the invalid-duration toast
                                        // follows as well.
                                        Toast.makeText(blockUserSheet.l(), R.string.dur_e_personnalis_e_invalide, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }
                // This stops before any callback, so an invalid duration never reaches the parent
                // sheet.
                if (selectedDurationValue <= 0) {
                    Toast.makeText(blockUserSheet.l(), R.string.dur_e_invalide, Toast.LENGTH_SHORT).show();
                    break;
                }
                String reason = blockUserSheet.reasonSpinner.getSelectedItem().toString();
                if (blockUserSheet.detailsInput != null && blockUserSheet.detailsInput.getText() != null) {
                    blockUserSheet.detailsInput.getText().toString();
                }
                // With no parent sheet the choice is not delivered anywhere, but c0() still runs.
                if (blockUserSheet.parentSheet != null) {
                    blockUserSheet.parentSheet.onBlockConfirmed(blockUserSheet.selectedDuration, selectedDurationValue, reason);
                }
                blockUserSheet.c0();
                break;
            case 1:
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) target;
                bottomSheetDialog.dismiss();
                break;
            case 2:
                final FragmentPersoPlayer fragmentPersoPlayer = (FragmentPersoPlayer) target;
                // Any clicked view other than the low, medium and high labels counts as "auto".
                String selectedQuality = "auto";
                if (view == fragmentPersoPlayer.qualityLowText) {
                    selectedQuality = "low";
                } else if (view == fragmentPersoPlayer.qualityMediumText) {
                    selectedQuality = "medium";
                } else if (view == fragmentPersoPlayer.qualityHighText) {
                    selectedQuality = "high";
                }

                // Every label is cleared first, so exactly one stays selected once the clicked
                // view is marked.
                if (fragmentPersoPlayer.qualityAutoText != null) fragmentPersoPlayer.qualityAutoText.setSelected(false);
                if (fragmentPersoPlayer.qualityLowText != null) fragmentPersoPlayer.qualityLowText.setSelected(false);
                if (fragmentPersoPlayer.qualityMediumText != null) fragmentPersoPlayer.qualityMediumText.setSelected(false);
                if (fragmentPersoPlayer.qualityHighText != null) fragmentPersoPlayer.qualityHighText.setSelected(false);

                view.setSelected(true);

                // The string choice is saved even when no player service or session manager
                // exists.
                SharedPreferences prefs = x4.a_2.a(fragmentPersoPlayer.X());
                prefs.edit().putString("audio_quality", selectedQuality).apply();

                if (fragmentPersoPlayer.playerService != null && fragmentPersoPlayer.playerService.sessionManager != null) {
                    HlsQualityStore sessionManager = fragmentPersoPlayer.playerService.sessionManager;
                    // The codes are auto 1, low 2, medium 3 and high 4. Unknown strings fall back
                    // to 1.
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
                    // The code is stored under "hls_quality_preference" before it is applied to
                    // the session manager.
                    sessionManager.prefs.edit().putString("hls_quality_preference", android.support.v4.media.a_2.b(hlsQuality)).apply();
                    sessionManager.setQuality(hlsQuality);
                    android.support.v4.media.a_2.e(hlsQuality);
                }

                // This runs whether or not a session manager was updated.
                fragmentPersoPlayer.selectQuality(selectedQuality);
                fragmentPersoPlayer.c0();
                break;
            case 3:
                FragmentPodcastsDetails fragmentPodcastsDetails = (FragmentPodcastsDetails) target;
                if (fragmentPodcastsDetails.y() && !fragmentPodcastsDetails.B()) {
                    new PodcastQueueSheet().i0(fragmentPodcastsDetails.k(), "podcast_queue");
                }
                break;
            case 4:
                FragmentSettings fragmentSettings = (FragmentSettings) target;
                q4.a_2 navDirections = new q4.a_2(R.id.action_settings_to_aboutApp);
                fragmentSettings.e0(navDirections);
                break;
            case 5:
                FragmentTheScrolling fragmentTheScrolling = (FragmentTheScrolling) target;
                fragmentTheScrolling.V().b().b();
                break;
            case 6:
                FragmentVideoDetails fragmentVideoDetails = (FragmentVideoDetails) target;
                fragmentVideoDetails.shareNews();
                break;
            case 7:
                LoginActivity loginActivity = (LoginActivity) target;
                loginActivity.setLoading(true);
                CredentialsStore credentialStore = loginActivity.credentialStore;
                int defaultValue = LoginActivity.defaultValue;
                ResponseHandler2 handler = new ResponseHandler2(loginActivity, 2);
                BiometricCredentialStore aStore = (BiometricCredentialStore) (Object)credentialStore.codesByKey;
                boolean flag = false;
                // Only a zero result from the check on 33023 lets the flow continue. Any other
                // result reports biometrics as unavailable and stops.
                if (((r.n_2)((Object)credentialStore.keysByValue)).a(33023) == 0) {
                    flag = true;
                }
                if (!flag) {
                    handler.showBiometricError(loginActivity.getString(R.string.biometric_unavailable));
                    break;
                }
                // Both stored values must decrypt to non-null. A missing email or password ends
                // the flow with a no-session error.
                String email = aStore.decrypt(aStore.prefs.getString("saved_email", null));
                String password = aStore.decrypt(aStore.prefs.getString("saved_password", null));
                if (email == null || password == null) {
                    handler.showBiometricError(loginActivity.getString(R.string.biometric_no_session));
                    break;
                }
                Executor mainExecutor = h0.a_2.getMainExecutor(loginActivity);
                BiometricCallback biometricCallback = new BiometricCallback(credentialStore, email, password, handler, loginActivity);
                // The callback is created before this check, but nothing is started until the
                // executor is known to be non-null.
                if (mainExecutor == null) {
                    throw new IllegalArgumentException("Executor must not be null.");
                }
                q1.z_2 supportFragmentManager = loginActivity.x();
                androidx.lifecycle.t0_2 store = loginActivity.n();
                androidx.lifecycle.s0_2.c_2 factory = loginActivity.u();
                v1.a_2 defaultCreationExtras = loginActivity.e();
                fg.j.e(store, "store");
                fg.j.e(factory, "factory");

                // resolve the biometric view model from the activity's store
                v1.f_2 viewModelComponent = new v1.f_2(store, factory, defaultCreationExtras);

                // Local and anonymous classes have no name and are rejected before any lookup.
                fg.d_2 viewModelClass = fg.s_2.a(r.s_2.class);
                String className = viewModelClass.b();
                if (className == null) {
                    throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
                }

                // The key is the default-key prefix plus the class name, the same form
                // ViewModelProvider uses. This resolves the instance held in the activity's store
                // rather than creating a separate one.
                r.s_2 viewModel = (r.s_2) viewModelComponent.a(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
                // The executor and callback are stored on the shared model before any prompt is
                // launched.
                viewModel.b = mainExecutor;
                viewModel.c = biometricCallback;

                String title = loginActivity.getString(R.string.biometric_prompt_title);
                String subtitle = loginActivity.getString(R.string.biometric_prompt_subtitle);
                String negative_text = loginActivity.getString(R.string.annuler);

                // Title and negative-button text are required. If either is empty, this throws
                // instead of showing a prompt.
                if (TextUtils.isEmpty(title)) {
                    throw new IllegalArgumentException("Title must be set and non-empty.");
                } else if (!r.c_2.b(0)) {
                    throw new IllegalArgumentException("Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": " + String.valueOf(0));
                } else if (TextUtils.isEmpty(negative_text)) {
                    throw new IllegalArgumentException("Negative text must be set and non-empty.");
                }
                TextUtils.isEmpty(negative_text);

                r.q_2 promptInfo = new r.q_2(title, subtitle, negative_text);

                // With no fragment manager, or after state has been saved, only a log line is
                // written and no prompt appears.
                if (supportFragmentManager == null) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
                } else {
                    if (supportFragmentManager.Q()) {
                        Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
                    } else {
                        // An existing fragment under this tag is reused, so repeated clicks don't
                        // add a second one.
                        r.e_2 biometricFragment = (r.e_2) supportFragmentManager.F("androidx.biometric.BiometricFragment");
                        if (biometricFragment == null) {
                            biometricFragment = new r.e_2();
                            q1.a_2 fragmentTransaction = new q1.a_2(supportFragmentManager);
                            fragmentTransaction.c(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
                            fragmentTransaction.h(true, true);
                            supportFragmentManager.A(true);
                            supportFragmentManager.G();
                        }
                        q1.n_2 activity = biometricFragment.j();
                        if (activity == null) {
                            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                        } else {
                            r.s_2 fragmentViewModel = biometricFragment.m0;
                            fragmentViewModel.d = promptInfo;
                            fragmentViewModel.e = null;
                            if (biometricFragment.f0()) {
                                biometricFragment.m0.i = biometricFragment.t(R.string.confirm_device_credential_password);
                            } else {
                                biometricFragment.m0.i = null;
                            }

                            if (biometricFragment.f0() && new r.n_2(new r.n_2.c_2(activity)).a(255) != 0) {
                                biometricFragment.m0.l = true;
                                biometricFragment.h0();
                            } else if (biometricFragment.m0.n) {
                                biometricFragment.l0_3.postDelayed(new r.e_2.g_2(biometricFragment), 600L);
                            } else {
                                biometricFragment.l0();
                            }
                        }
                    }
                }
                break;
            case 8:
                MainActivity mainActivity = (MainActivity) target;
                OkHttpClient okHttpClient = MainActivity.httpClient;

                // It is inflated without a parent, so the root's layout params are dropped and the
                // popup's WRAP_CONTENT size governs.
                View popupView = mainActivity.getLayoutInflater().inflate(R.layout.layout_moresound, null);
                // The final true makes the popup focusable, so it receives key events such as
                // back.
                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                // The background is transparent, so it adds nothing visible. On older Android
                // versions, outside touches dismiss a popup only when a background drawable is
                // set.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setElevation(14f);

                mainActivity.bindActionButtons(
                        popupView.findViewById(R.id.btn_equa),
                        popupView.findViewById(R.id.btn_bass),
                        popupView.findViewById(R.id.btn_booster),
                        new DeferredTask(popupWindow, 7));

                // The popup is positioned relative to the clicked view.
                MainActivity.showPopupAbove(popupWindow, view, popupView);
                break;
            case 9:
                YouTubeTvActivity youTubeTvActivity = (YouTubeTvActivity) target;
                youTubeTvActivity.playRadioAndFinish();
                break;
            default:
                // Any action id not listed above lands here.
                LoginPromptBottomSheet loginPromptBottomSheet = (LoginPromptBottomSheet) target;
                loginPromptBottomSheet.j0();
                // The login screen is started only when l() returns non-null, because that value
                // is the Intent's context.
                if (loginPromptBottomSheet.l() != null) {
                    Intent intent = new Intent(loginPromptBottomSheet.l(), LoginActivity.class);
                    loginPromptBottomSheet.b0(intent);
                }
                break;
        }

    }
}
