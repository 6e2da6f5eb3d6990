package app.ui2;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.talnodor.fragment.HomeFragment;

/**
 * The home's "Voir tout" links. Kind 0 opens the section's own screen (news, podcasts, programme
 * grid, team): the destination given at construction, from the home's navigation controller.
 */
public final class SeeAllClickListener implements View.OnClickListener {
    public final Object target;
    public final int destination;
    public final int kind;

    public SeeAllClickListener(Object target, int destination, int kind) {
        this.target = target;
        this.destination = destination;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavHostFragment.findNavController((HomeFragment) this.target).navigate(this.destination);
                return;
        }
    }
}
