package app.dispatch;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.slywebradio.R;

import app.ui2.CategoryGridFragment2;

/**
 * Run once a list is shown after its load failed; kind 3, the only one callers pass, is the
 * podcast categories grid answered without success: the error shows with a retry action that
 * loads the categories again. A target of another type throws ClassCastException.
 */
public final class RetryRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public RetryRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CategoryGridFragment2 fragment = (CategoryGridFragment2) this.target;
        Snackbar.make(fragment.recyclerView, R.string.erreur_de_chargement, Snackbar.LENGTH_LONG)
                .setAction(R.string.r_essayer, view -> fragment.loadCategories())
                .show();
    }
}
