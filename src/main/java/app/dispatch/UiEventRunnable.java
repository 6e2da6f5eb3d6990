package app.dispatch;

import android.util.Log;
import android.widget.Toast;

import app.ui3.TipsResponseCallback;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

/**
 * mode chooses the case, and target and argument must match the casts there.
 */
public final class UiEventRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    public UiEventRunnable(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                HomeFragment fragment = (HomeFragment) target;
                String text = (String) argument;
                if (fragment.isAdded()) {
                    fragment.nextArtistView.setText(text);
                    // Fades the label to full opacity over 250 ms.
                    fragment.nextArtistView.animate().alpha(1.0f).setDuration(250L).start();
                }
                break;
            default:
                TipsResponseCallback callbackContext = (TipsResponseCallback) target;
                Throwable error = (Throwable) argument;
                callbackContext.getClass();
                // A null message is appended as the text "null".
                Log.e("TipsActivity", "Erreur API : " + error.getMessage());
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(callbackContext.owner, R.string.erreur_de_connexion, 0).show();
                break;
        }
    }
}
