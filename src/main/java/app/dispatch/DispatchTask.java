/*
 * Runnable that runs one deferred UI action chosen by kind. Kind 2 removes an ImageView from its
 * parent ViewGroup. Every other kind shows a notification list on a FragmentNotiShows, but only
 * while that fragment is still added.
 */
package app.dispatch;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodor.fragment.FragmentNotiShows;

import java.util.List;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    @Override
    public final void run() {
        switch (kind) {
case 2:
                ((ViewGroup) target).removeView((ImageView) argument);
break;
case 3:
default:
                FragmentNotiShows fragment =(FragmentNotiShows) target;
List notifications=(List) argument;
                // Skipping a detached fragment avoids showing alerts after the fragment has left
                // its host.
                if (fragment.isAdded()) {
                    fragment.showAlerts(notifications);
                }
                break;
        }
    }
}
