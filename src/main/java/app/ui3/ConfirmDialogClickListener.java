/*
 * Button handler shared by two dialogs. The kind value picks the branch, and the target and
 * payload are cast to the types that branch needs. Kind 0 opens a second dialog on the login
 * screen that asks for the existing password. Any other kind starts casting audio from the main
 * screen with the given cast session.
 */
package app.ui3;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import androidx.appcompat.app.AlertDialog;
import okhttp3.OkHttpClient;
import app.ui2.MediaCallbackHandler;
import com.google.android.gms.cast.framework.CastSession;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AppCompatActivity target;
    public final Object payload;

    public ConfirmDialogClickListener(AppCompatActivity target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface ignored, int which) {
        int kind = this.kind;
        Object payload = this.payload;
        AppCompatActivity target = this.target;
        // If kind and target do not match, the casts below throw ClassCastException. Kind 0 must
        // come with a LoginActivity and a MediaCallbackHandler; any other kind needs a
        // MainActivity and a CastSession.
        switch (kind) {
            case 0:
                LoginActivity activity = (LoginActivity) target;
                MediaCallbackHandler handler = (MediaCallbackHandler) payload;
                int defaultValue = BaseActivity.DEFAULT_VALUE;
                EditText text = new EditText(activity);
                // 129 is the text class combined with the password variation (1 | 128), so typed
                // characters are masked.
                text.setInputType(129);
                text.setHint(R.string.mot_de_passe_existant);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
                builder.setTitle(R.string.confirme_ton_mot_de_passe);
                // The negative button has no listener, so cancel only closes the dialog. Confirm
                // passes the field and the pending handler to PasswordConfirmClickListener.
                builder.setView(text).setPositiveButton(R.string.confirmer, new PasswordConfirmClickListener(text, handler)).setNegativeButton(R.string.annuler, null).show();
                break;
            default:
                MainActivity activity2 = (MainActivity) target;
                CastSession logger = (CastSession) payload;
                OkHttpClient httpClient = MainActivity.httpClient;
                activity2.castAudio(logger);
                break;
        }
    }
}
