/*
 * Implements a network callback whose handlers do nothing, alongside a static navigation helper.
 * navigateSafely ignores calls made within 500 ms of the last accepted one and checks that the
 * current destination offers the requested action before navigating. It returns false when
 * navigation fails or is not possible.
 */
package app.util;

import android.util.Log;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUtils implements Callback {

    public final int type;

    /**
     * Static, so the 500 ms window is shared across every view and caller.
     */
    public static long lastClickTime = 0L;

    public AppUtils(int type) {
        this.type = type;
    }

    @Override
    public void onResponse(Call apiCall, Response result) {

    }

    @Override
    public void onFailure(Call apiCall, Throwable error) {

    }

    public static boolean navigateSafely(View view, NavDirections directions) {
        try {
            // Trouver le NavController
            NavController navController = Navigation.findNavController(view);
            
            // Vérifier le temps pour éviter le double-clic
            long currentTime = System.currentTimeMillis();
            // A repeat call inside the window returns true without navigating, so the caller
            // treats it as handled. For example, calls at 1000 and 1300 ms differ by 300, which is
            // under 500.
            if (currentTime - lastClickTime < 500) {
                return true;
            }
            // Recorded before the checks below, so an attempt that fails also opens a new 500 ms
            // window.
            lastClickTime = currentTime;

            try {
                // Vérifier si la navigation est possible
                NavDestination currentDestination = navController.getCurrentDestination();
                if (currentDestination == null) return false;

                int actionId = directions.getActionId();
                // An action id of 0 skips the check and leaves the decision to navigate.
                if (actionId != 0 && currentDestination.getAction(actionId) == null) {
                    Objects.toString(currentDestination.getParent());
                    return false;
                }

                // Tenter la navigation
                navController.navigate(directions);
                return true;

            } catch (IllegalArgumentException e) {
                // Illegal-argument and illegal-state failures fall through to the final return
                // false.
                e.getMessage();
            } catch (IllegalStateException e) {
                e.getMessage();
            } catch (Exception e) {
                Log.e("NavExt", "Erreur inattendue", e);
                return false;
            }

        } catch (Exception e) {
            // no NavController for this view
        }
        return false;
    }
}
