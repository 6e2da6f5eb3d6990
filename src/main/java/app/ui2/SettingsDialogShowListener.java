/*
 * When an alert dialog appears, turns off its positive button and attaches a text watcher to the
 * input, passing it the button and the default value. The button therefore starts disabled on
 * every show and depends on that watcher afterwards.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.fragment.FragmentSettings;

public final class SettingsDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialogRef;
    public final TextInputEditText input;
    public final String defaultValue;

    public SettingsDialogShowListener(
            FragmentSettings owner,
            AlertDialog dialogRef,
            TextInputEditText input,
            String defaultValue
    ) {
        this.dialogRef = dialogRef;
        this.input = input;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // An AlertDialog creates its buttons only when it is shown, so this lookup belongs in
        // onShow; if it ran earlier, it would return null.
        Button positiveButton = dialogRef.getButton(DialogInterface.BUTTON_POSITIVE);
        // The button stays disabled until the watcher changes it in response to edits.
        positiveButton.setEnabled(false);

        ConfirmTextWatcher textWatcher =
                new ConfirmTextWatcher(positiveButton, defaultValue);

        input.addTextChangedListener(textWatcher);
    }
}
