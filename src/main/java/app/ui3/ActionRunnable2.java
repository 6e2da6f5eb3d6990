/*
 * Pairs a target object with an action code so one Runnable type can be posted for two unrelated
 * UI steps. run casts target based only on the code, so the caller must pair them correctly or a
 * ClassCastException follows.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


import com.talnodor.slyradiotv.TheScrollingActivity;

/**
 * Runnable à plusieurs usages selon {@code kind} :
 * 0 = masque la barre de chargement, 1 = affiche le clavier pour la vue cible,
 * autre = comme 1.
 */
public final class ActionRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ((TheScrollingActivity) target).loadingBar.setVisibility(View.GONE);
                return;
            }
            default:
            case 1: {
                // Any code other than 0 lands here, so target must be a View; the View's own
                // context supplies the input method service.
                View view = (View) target;
                InputMethodManager inputMethodManager =
                        (InputMethodManager) view.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.showSoftInput(view, 0);
                return;
            }
        }
    }
}
