/*
 * Applies one of three results on the UI, chosen by mode. It can show the next artist name on the
 * home screen, fill the tips pager from an API answer, or report a failed tips request. Modes 1
 * and 5 select the first two jobs; every other value takes the failure path, with a Throwable as
 * argument.
 */
package app.dispatch;

import android.util.Log;
import android.widget.Toast;

import app.ui3.TipsActivity;
import app.ui3.TipsResponseCallback;
import com.talnodor.api.models.Tip;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.TipsResponse;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;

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
                    // The text is set first, and the view then fades from its current alpha to
                    // fully opaque over 250 ms; nothing happens once the fragment is detached.
                    fragment.nextArtistView.setText(text);
                    fragment.nextArtistView.animate().alpha(1.0f).setDuration(250L).start();
                }
                break;
            case 5: {
                // Tips received (TipsActivity), once the loading state has had its minimum time:
                // shuffled into the pager, and the next button shows. A failed or empty answer
                // says the tips could not be loaded.
                TipsActivity tipsActivity = ((TipsResponseCallback) target).owner;
                retrofit2.Response result = (retrofit2.Response) argument;
                if (tipsActivity.isFinishing() || tipsActivity.isDestroyed()) break;
                BasicResponse body = (BasicResponse) result.body();
                // Tips are taken only when the HTTP call succeeded, the body exists and reports
                // success, and it carries data. Any failed check leaves null and leads to the
                // error toast.
                java.util.List<Tip> newTips = result.isSuccessful() && body != null && body.isSuccess() && body.getData() != null
                        ? ((TipsResponse) body.getData()).getTips() : null;
                if (newTips == null || newTips.isEmpty()) {
                    Toast.makeText(tipsActivity, R.string.erreur_de_connexion, Toast.LENGTH_SHORT).show();
                    break;
                }
                tipsActivity.tips.clear();
                tipsActivity.tips.addAll(newTips);
                java.util.Collections.shuffle(tipsActivity.tips, tipsActivity.random);
                // A new list is submitted so the adapter does not share the tips list, which the
                // next answer clears and refills.
                tipsActivity.pagerAdapter.submitList(new java.util.ArrayList<>(tipsActivity.tips));
                tipsActivity.nextButton.setVisibility(android.view.View.VISIBLE);
                break;
            }
            default:
                TipsResponseCallback callbackContext = (TipsResponseCallback) target;
                Throwable error = (Throwable) argument;
                callbackContext.getClass();
                // getMessage may return null, which logs as "Erreur API : null"; the duration 0
                // below is Toast.LENGTH_SHORT.
                Log.e("TipsActivity", "Erreur API : " + error.getMessage());
                Toast.makeText(callbackContext.owner, R.string.erreur_de_connexion, 0).show();
                break;
        }
    }
}
