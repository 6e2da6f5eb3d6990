// Library cases cut from src/main/java/app/ui/listeners/ClickHandler.java (not built; see README.md, 'Library code moved aside')
// lines 4-4
import android.text.Editable;
// lines 6-6
import android.widget.EditText;
// lines 49-62
            // Clears the text in place, then recomputes icon visibility, which depends on text
            // length. With no EditText attached, nothing happens.
            case 0:
                ClearTextEndIconDelegate d = (ClearTextEndIconDelegate) this.target;
                EditText editText = d.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    d.refreshState();
                    return;
                }
                return;
