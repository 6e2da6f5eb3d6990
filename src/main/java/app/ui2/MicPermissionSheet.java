/*
 * A bottom sheet that explains microphone access. The boolean argument permanently_denied chooses
 * between two modes. In settings mode the sheet shows the steps layout and its button opens this
 * app's system settings page. In request mode its button calls the host-supplied callback. Both
 * modes dismiss the sheet after the action, and Cancel always just dismisses. The sheet is forced
 * to open fully expanded when its dialog is shown.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.talnodor.slywebradio.R;

public class MicPermissionSheet extends BottomSheetDialogFragment {

    public interface MicPermissionCallback {
        void onPermissionAction();
    }

    /**
     * Set by the host before the sheet is shown. It is read only in request mode and may stay
     * null.
     */
    public MicPermissionCallback callback;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_mic_permission, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Missing arguments or a missing key both give false, which selects request mode.
        boolean permanentlyDenied = getArguments() != null && getArguments().getBoolean("permanently_denied", false);

        TextView tvExplanation = view.findViewById(R.id.tvMicPermissionExplanation);
        android.view.View layoutSteps = view.findViewById(R.id.layoutMicSettingsSteps);
        MaterialButton btnAction = view.findViewById(R.id.btnMicPermissionAction);
        MaterialButton btnCancel = view.findViewById(R.id.btnMicPermissionCancel);

        if (permanentlyDenied) {
            tvExplanation.setText(R.string.l_acc_s_au_microphone_a_t_refus_pour_envoyer_des_messages_vocaux_activez_le_depuis_les_r_glages_de_l_application);
            layoutSteps.setVisibility(View.VISIBLE);
            btnAction.setText(R.string.ouvrir_les_r_glages);
            btnAction.setOnClickListener(v -> {
                // Uri.fromParts("package", name, null) gives a package:<name> URI. With this
                // action it opens the details settings page for this app.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dismiss();
            });
        } else {
            // In this branch the explanation text and the steps layout keep whatever the layout
            // defines.
            btnAction.setText(R.string.autoriser);
            btnAction.setOnClickListener(v -> {
                // A null callback means the button only dismisses the sheet.
                if (callback != null) {
                    callback.onPermissionAction();
                }
                dismiss();
            });
        }

        btnCancel.setOnClickListener(v -> dismiss());

        // Force expand
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // getDialog() is null when the fragment is not shown as a dialog. In that case the
        // expansion is skipped and the buttons set up above still work.
        if (dialog == null) return;
        // DialogFragment shows its dialog in onStart, after onViewCreated, so this listener is in
        // place before the show event fires.
        dialog.setOnShowListener(d -> {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // skipCollapsed makes a downward drag hide the sheet instead of stopping at the
                // collapsed height.
                behavior.setSkipCollapsed(true);
            }
        });
    }
}
