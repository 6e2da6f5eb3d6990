/*
 * Wraps one of several deferred UI actions as a Runnable. The int kind picks the action, and
 * target is cast to the type that action needs, so each kind must be paired with an object of the
 * matching type.
 */
package app.ui2;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 2 and 4 have no case of their own and fall into the default branch with 5, so
        // their target must be a SplashActivity or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((FragmentVideoDetails) this.target).favoriteButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
            case 1:
                // A duration of 0 is Snackbar.LENGTH_LONG.
                Snackbar.make(((CategoryGridFragment) this.target).recyclerView, R.string.erreur_de_chargement, 0).show();
                return;
            case 3:
                PlayerService player = (PlayerService) this.target;
                player.updatePodcastMetadata();
                return;
            case 5:
            default:
                SplashActivity splash = (SplashActivity) this.target;
                splash.navigateToNextScreen();
                return;
        }
    }
}
