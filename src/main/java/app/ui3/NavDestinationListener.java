package app.ui3;

import android.view.View;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.session.SessionManager;

import java.util.Objects;

/**
 * Runs on every destination change. It resets search, updates the toolbar, syncs the selected
 * bottom tab and, while offline, shows the no-internet prompt.
 */
public final class NavDestinationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public NavDestinationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // Ferme la recherche si elle est ouverte, ou si les contrôles restent visibles sans barre de navigation
        View searchView = this.activity.searchEditText;
        // Search is hidden when it is visible. It is also hidden when it is not, but the bottom
        // nav is gone while the controls stay visible.
        if (searchView == null || searchView.getVisibility() != View.VISIBLE) {
            View bottomNav = this.activity.bottomNav;
            if (bottomNav != null && bottomNav.getVisibility() == View.GONE) {
                View controls = this.activity.controlsView;
                if (controls != null && controls.getVisibility() == View.VISIBLE) {
                    this.activity.hideSearch();
                }
            }
        } else {
            this.activity.hideSearch();
        }

        this.activity.updateToolbarVisibility(destination.getId());

        BottomNavigationView navBar = (BottomNavigationView) this.activity.findViewById(R.id.bottomNavigationView);
        if (navBar != null) {
            int id = destination.getId();

            // artworkCache maps a destination id to its owning tab. An unmapped tab_live selects
            // itself. Other unmapped destinations leave the selection unchanged.
            Integer tabId = (Integer)this.activity.artworkCache.get(id);
            if (tabId == null) { // S'il n'y a pas de lien de résolution
                if (id == R.id.tab_live) {
                    // Et si l'écran actuel est DÉJÀ un onglet principal (comme tab_live)
                    tabId = id; // On garde l'ID tel quel
                } else {
                    // Sinon, on l'ignore (ex: fragment_admin_requests)
                    tabId = null;
                }
            }
            // The tab is selected only when it differs from the current one.
            if (tabId != null && navBar.getSelectedItemId() != tabId) {
                navBar.setSelectedItemId(tabId);
            }
        }

        if (!SessionManager.getInstance().connected) {
            Objects.toString(arguments);
            // This runs on every destination change while offline.
            NoInternetPrompt.show(this.activity, null);
        }

    }
}
