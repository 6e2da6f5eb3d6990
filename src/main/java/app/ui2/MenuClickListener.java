/*
 * One click listener shared by several screens. The action number picks the behaviour, and target
 * is cast to the class that action expects. Action 0 navigates up from the about screen, 1 returns
 * from the contact-thanks screen to home, and 2 opens a clear-cache bottom sheet in settings.
 * Action 3 dismisses the microphone sheet, and 4 stops a voice recording and passes the file on.
 * Any other value shares the recorded audio from AudioRecorderActivity. If the action and the
 * target type do not match, a ClassCastException is thrown at click time.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentAboutUs;
import com.talnodor.fragment.FragmentContactThanks;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.slyradiotv.AudioRecorderActivity;
import com.talnodor.slywebradio.R;

import java.io.File;

import app.core2.Notifier;
import app.ui.ClickRouter;
import app.ui.HomeClickListener;

/**
 * Listener de clic partagé par plusieurs écrans ; l'action est choisie par {@code action}.
 */
public final class MenuClickListener implements View.OnClickListener {
  public final int action;
  public final Object target;

  public MenuClickListener(Object target, int action) {
    this.action = action;
    this.target = target;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0 -> NavHostFragment.findNavController((FragmentAboutUs) target).navigateUp();

      case 1 -> {
        FragmentContactThanks frag = (FragmentContactThanks) target;
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        // The controller is found from the fragment's root view, and requireView throws if that
        // view does not exist.
        NavController nc = Navigation.findNavController(frag.requireView());
        // Navigation to homeFragment happens only when it is not already on the back stack.
        if (nc.popBackStack(R.id.homeFragment, false, false)) return;
        nc.navigate(R.id.homeFragment, null, null);
      }

      case 2 -> {
        // Bottom sheet « Vider le cache »
        FragmentSettings frag = (FragmentSettings) target;
        var sheet = new BottomSheetDialog(frag.requireContext());
        var sheetView =
            frag.getLayoutInflater().inflate(R.layout.layout_bottom_sheet_clear_cache, null);
        sheet.setContentView(sheetView);
        // Each of the three sheet buttons gets a listener holding this sheet instance, and 2 and 3
        // select those listeners' own actions.
        sheetView
            .findViewById(R.id.btn_clear_cache_only)
            .setOnClickListener(new HomeClickListener(2, frag, sheet));
        sheetView
            .findViewById(R.id.btn_confirm_clear)
            .setOnClickListener(new ClickRouter(2, frag, sheet));
        sheetView
            .findViewById(R.id.btn_cancel_clear)
            .setOnClickListener(new NavigationClickListener(sheet, 3));
        sheet.show();
      }

      case 3 -> ((MicPermissionSheet) target).dismiss();

      case 4 -> {
        // Arrêt de l'enregistrement et envoi au callback
        VoiceRecorderSheet sheet = (VoiceRecorderSheet) target;
        try {
          // Steps run in a fixed order: stop the timer view, stop the timer, then stop the
          // recorder, which returns the file or null.
          sheet.timer.stop();
          sheet.stopTimer();
          File file = sheet.recorder.stopRecording();
          // Only an existing file is passed on. A null or missing file is logged and reported as
          // an error.
          if (file != null && file.exists()) {
            file.getAbsolutePath();
            file.length();
            sheet.statusText.setText(R.string.envoi_en_cours);
            // Stop and cancel are disabled while the file is sent, so neither can be pressed again
            // for this recording.
            sheet.stopButton.setEnabled(false);
            sheet.cancelButton.setEnabled(false);
            if (sheet.fileCallback != null) {
              sheet.fileCallback.accept(file);
            }
            // DelayedAction with code 1 runs on the sheet's handler 500 ms after the file is
            // handed over.
            sheet.handler.postDelayed(new DelayedAction(sheet, 1), 500L);
          } else {
            Log.e("VoiceRecorderBS", "Fichier vocal non créé");
            Notifier.showError(sheet.requireActivity(), sheet.getString(R.string.erreur_fichier_non_cr));
          }
        } catch (Exception e) {
          Log.e("VoiceRecorderBS", "Erreur lors de l'arrêt de l'enregistrement", e);
          Notifier.showError(sheet.requireActivity(),
              sheet.getString(R.string.erreur_lors_de_l_arr_t) + e.getMessage());
        }
      }

      default -> {
        AudioRecorderActivity act = (AudioRecorderActivity) target;
        File fichier = new File(act.outputFile);
        if (!fichier.exists()) {
          act.showSnackbar(act.getString(R.string.aucun_enregistrement_partager), false);
          return;
        }
        try {
          // The authority is the package name plus ".fileprovider"; a FileProvider must be
          // declared under that authority, otherwise getUriForFile throws and the catch below
          // shows the share error.
          Uri uri = FileProvider
              .getUriForFile(act, act.getPackageName() + ".fileprovider",
              fichier);
          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.setType("audio/3gpp");
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          // The read grant lets the app chosen in the chooser open the content URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          act.startActivity(Intent.createChooser(intent,
              act.getString(R.string.partager_ma_d_dicace)));
        } catch (Exception ex) {
          Log.e("ShareAudio", "Erreur FileProvider : " + ex.getMessage());
          act.showSnackbar(act.getString(R.string.impossible_de_partager_le_fichier), false);
        }
      }
    }
  }
}
