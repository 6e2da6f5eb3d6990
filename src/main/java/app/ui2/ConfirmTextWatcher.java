/*
 * Keeps a button enabled only while the edited text, once trimmed, equals a fixed expected string
 * ignoring case; only afterTextChanged reacts, and the other two watcher callbacks do nothing.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Active le bouton uniquement lorsque le texte saisi correspond au texte attendu.
 */
public final class ConfirmTextWatcher implements TextWatcher {
    public final Button confirmButton;
    public final String expectedText;

    public ConfirmTextWatcher(Button button, String str) {
        confirmButton = button;
        expectedText = str;
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }
    @Override
    public final void afterTextChanged(Editable s) {
        // Example: expected "delete" and typed "  DELETE " trims and matches, so the button is
        // enabled; a null Editable or a null expected text leaves it disabled.
        confirmButton.setEnabled(s != null && s.toString().trim().equalsIgnoreCase(expectedText));
    }
}
