/*
 * Click listener for home screen shortcuts: a tap navigates to the destination id held in value,
 * or shows a no-internet prompt while the session is not connected.
 */
package app.ui2;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.session.SessionManager;
import app.ui3.NoInternetPrompt;
import com.talnodor.fragment.HomeFragment;

public final class ClickDispatcher3 implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int value;

    /**
     * The argument order differs from the field order: the second argument is the destination id
     * and the third is the type code.
     */
    public ClickDispatcher3(Object obj, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.value = i;
    }

    public final void onClick(View view) {
        // Every type code takes the same branch.
        switch (this.type) {
            case 0:
            default:
                HomeFragment homeFragment = (HomeFragment) this.target;
                int i = this.value;
                if (!SessionManager.getInstance().connected) {
                    NoInternetPrompt.show(homeFragment.requireActivity(), null);
                } else {
                    // Any exception from navigate is caught and ignored, so a tap that cannot
                    // navigate does nothing.
                    try {
                        NavHostFragment.findNavController(homeFragment).navigate(i, null, null);
                    } catch (Exception unused) {
                    }
                }
                return;
        }
    }
}
