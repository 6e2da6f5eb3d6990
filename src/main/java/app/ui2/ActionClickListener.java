/*
 * Runs one of several screen actions on click, chosen by the action code given at construction and
 * applied to the target object passed with it. onClick casts target to the type that branch
 * expects, so a code paired with the wrong kind of object throws ClassCastException only when
 * clicked. Codes 0 to 9 have their own branches, and every other value runs the error screen's
 * retry logic. Some branches hand further work to other listeners or callbacks, such as the
 * text-size apply button and the audio upload callback.
 */
package app.ui2;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.talnodor.fragment.FragmentAboutUs;
import com.talnodor.fragment.FragmentContactThanks;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.GalleryPhotoFragment;
import com.talnodor.fragment.LyricsFragment;
import com.talnodor.fragment.PhotoViewerFragment;
import com.talnodor.slyradiotv.AudioRecorderActivity;
import com.talnodor.slyradiotv.ErrorActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import java.io.File;

import config.AppConfig2;
import app.core2.Notifier;
import app.network.ApiClient;
import app.tracking.Tracker;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector: codes 0 to 9 have dedicated branches, and any other value runs the
     * error-screen retry.
     */
    public final int action;
    /**
     * The object the chosen branch acts on; its runtime type must match the branch, e.g. a View
     * for code 3 and an ErrorActivity for unlisted codes.
     */
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((ChannelsDrawerSheet) obj).dismiss();
                return;
            case 1:
                FragmentAboutUs fragmentAboutUs = (FragmentAboutUs) obj;
                String str = fragmentAboutUs.contactInfo;
                try {
                    // The query joins the app name and contactInfo with a space and passes it
                    // through Uri.encode, so spaces and reserved characters stay inside the q
                    // parameter of a geo URI at 0,0.
                    Uri parse = Uri.parse("geo:0,0?q=" + Uri.encode(AppConfig2.appName() + " " + str));
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // Pinning the intent to the maps package makes startActivity throw when that
                    // app is absent; the catch below turns any such exception into a toast instead
                    // of a crash.
                    intent.setPackage("com.google.android.apps.maps");
                    fragmentAboutUs.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragmentAboutUs.getContext(), R.string.error_maps_not_found, 0).show();
                    return;
                }
            case 2:
                FragmentContactThanks baseFragment = (FragmentContactThanks) obj;
                view.performHapticFeedback(1);
                // The controller is found from the fragment's view, and requireView throws if that
                // view does not exist yet.
                NavController b = Navigation.findNavController(baseFragment.requireView());
                int i2 = R.id.homeFragment;
                // Go back to the home screen, navigating to it when it is not on the back stack.
                if (!b.popBackStack(i2, false)) {
                    b.navigate(R.id.homeFragment, null, null);
                    return;
                }
                return;
            case 3:
                // Here target is a View, and navigateUp uses the controller found from that view's
                // hierarchy.
                Navigation.findNavController((View) obj).navigateUp();
                return;
            case 4:
                ((FragmentSettings) obj).navigate(new ActionOnlyNavDirections(R.id.action_settings_to_languages));
                return;
            case 5:
                ((GalleryPhotoFragment) obj).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 6:
                LyricsFragment baseFragment2 = (LyricsFragment) obj;
                Tracker.track("text_size_ui_open", null, Tracker.mapOf("source", "lyrics_fragment"));
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(baseFragment2.requireContext());
                View inflate = baseFragment2.getLayoutInflater().inflate(R.layout.bottomsheet_text_size, null);
                bottomSheetDialog.setContentView(inflate);
                Slider slider = (Slider) inflate.findViewById(R.id.sliderTextSize);
                View findViewById = inflate.findViewById(R.id.btnApply);
                View findViewById2 = inflate.findViewById(R.id.btnCancel);
                // The slider starts at the size saved under lyrics_text_size in lyrics_text_prefs,
                // or at 16 when nothing has been stored yet.
                slider.setValue(baseFragment2.requireContext().getSharedPreferences("lyrics_text_prefs", 0).getFloat("lyrics_text_size", 16.0f));
                // Apply is handled by MultiActionClickListener2 with action 2, which receives the
                // fragment, slider and dialog; this button is not null-checked, so the layout must
                // contain btnApply.
                findViewById.setOnClickListener(new MultiActionClickListener2(
                        baseFragment2,
                        slider,
                        bottomSheetDialog,
                        2));
                // Cancel is optional in the layout; when present it closes the sheet through
                // DismissClickListener3 with action 1.
                if (findViewById2 != null) {
                    findViewById2.setOnClickListener(new DismissClickListener3(bottomSheetDialog, 1));
                }
                bottomSheetDialog.show();
                return;
            case 7:
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) obj;
                // The flag is flipped and setOverlayAlpha receives the old value, so a flag of
                // true becomes false and setOverlayAlpha(true) is called.
                boolean z = photoViewerFragment.visibleFlag;
                photoViewerFragment.visibleFlag = !z;
                photoViewerFragment.setOverlayAlpha(z);
                return;
            case 8:
                VoiceRecorderSheet actionSheet = (VoiceRecorderSheet) obj;
                try {
                    // The chronometer and timer stop before the recorder is cancelled, then the
                    // status and notice update, and DelayedAction with code 1 runs 500 ms later on
                    // the sheet's handler. If any step throws, the sheet is dismissed at once and
                    // the delayed action is never scheduled.
                    actionSheet.timer.stop();
                    actionSheet.stopTimer();
                    actionSheet.recorder.cancelRecording();
                    actionSheet.statusText.setText(R.string.enregistrement_annul);
                    Notifier.showInfo(actionSheet.requireActivity(), actionSheet.getString(R.string.enregistrement_annul));
                    actionSheet.handler.postDelayed(new DelayedAction(actionSheet, 1), 500L);
                    return;
                } catch (Exception e2) {
                    Log.e("VoiceRecorderBS", "Erreur lors de l'annulation", e2);
                    actionSheet.dismiss();
                    return;
                }
            case 9:
                AudioRecorderActivity audioRecorderActivity = (AudioRecorderActivity) obj;
                File file = new File(audioRecorderActivity.outputFile);
                if (!file.exists()) {
                    audioRecorderActivity.showSnackbar(audioRecorderActivity.getString(R.string.aucun_enregistrement_envoyer), false);
                    return;
                }
                // isSending blocks a second send while one is in flight. This listener never
                // clears it, and it also disables the send button.
                if (audioRecorderActivity.isSending) {
                    return;
                }
                audioRecorderActivity.isSending = true;
                audioRecorderActivity.btnSend.setEnabled(false);
                // The request has three multipart parts: the recording under field "file", typed
                // audio/3gpp with its own file name; a text part naming the action
                // sendAudioDedicace; and a text key part. uploadFile takes them in the order
                // action, file, key.
                RequestBody audioBody = RequestBody.create(MediaType.parse("audio/3gpp"), file);
                String name = file.getName();
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", name, audioBody);
                MediaType textType = MediaType.parse("text/plain");
                RequestBody actionBody = RequestBody.create(
                        textType,
                        "sendAudioDedicace");
                RequestBody keyBody = RequestBody.create(
                        MediaType.parse("text/plain"),
                        "YOUR_API_KEY");
                // enqueue sends the request asynchronously, and AudioDedicationCallback handles
                // the outcome with this activity.
                ApiClient.getService().uploadFile(actionBody, filePart, keyBody).enqueue(
                        new com.talnodor.slyradiotv.AudioDedicationCallback(audioRecorderActivity));
                return;
            default:
                ErrorActivity errorActivity = (ErrorActivity) obj;
                // For etatErreur 1 the retry only proceeds when an active network exists and
                // reports capabilities 12 and 16. Otherwise the user stays here with a toast.
                // Other error types restart straight away.
                if (errorActivity.etatErreur == 1) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) errorActivity.getSystemService("connectivity");
                    if (connectivityManager == null) {
                        Toast.makeText(errorActivity, R.string.toujours_pas_de_connexion, 0).show();
                        return;
                    }
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork == null) {
                        Toast.makeText(errorActivity, R.string.toujours_pas_de_connexion, 0).show();
                        return;
                    }
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities == null || !networkCapabilities.hasCapability(12) || !networkCapabilities.hasCapability(16)) {
                        Toast.makeText(errorActivity, R.string.toujours_pas_de_connexion, 0).show();
                        return;
                    }
                }
                // Restarting opens a fresh MainActivity with these intent flags and finishes the
                // error screen, so it is removed rather than left on the stack.
                Intent intent2 = new Intent(errorActivity, MainActivity.class);
                intent2.setFlags(268468224);
                errorActivity.startActivity(intent2);
                errorActivity.finish();
                return;
        }
    }
}
