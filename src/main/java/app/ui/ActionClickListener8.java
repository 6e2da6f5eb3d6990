/*
 * Turns a tap into one of two actions chosen by the type code: type 0 hands the bound comment to a
 * report handler, and any other code opens the details screen for a show. The show path reads the
 * host's target fragment and checks the session's connection flag. It then packs the show's fields
 * into a navigation action's argument map and navigates from the fragment's view. A failed
 * navigation goes to the hosting BaseActivity as an error, and a disconnected session gets the
 * no-internet prompt instead.
 */
package app.ui;

import android.view.View;

import app.dispatch.ActionRunnable;
import app.session.SessionManager;
import app.ui2.ResultListener;
import app.ui3.BaseActivity;
import app.ui3.NoInternetPrompt;
import app.ui3.ShowsDetailsAction;
import app.util.AppUtils;

import com.talnodor.api.models.Comment;
import com.talnodor.api.models.Show;
import com.talnodor.fragment.HomeFragment;

/**
 * Fields are fixed at construction, and onClick casts owner and item by type, so a caller must
 * pair each type code with the matching owner and item classes or the cast throws
 * ClassCastException.
 */
public final class ActionClickListener8 implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object item;

    public ActionClickListener8(final int type, final Object owner, final Object item) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.type) {
            case 0: {
                ((CommentAdapter.OnReportListener)this.owner).onReport((Comment)this.item);
                return;
            }
            default: {
                // ShowAdapter builds this listener with type 1 and its ResultListener as owner;
                // the null check below skips the whole action when no host was given.
                final ShowAdapter.ShowActionHost showActionHost = (ShowAdapter.ShowActionHost)this.owner;
                final Show show = (Show)this.item;
                if (showActionHost != null) {
                    // The host's target must be a HomeFragment; requireView and requireActivity
                    // below throw IllegalStateException if the fragment is detached when the tap
                    // lands.
                    final androidx.fragment.app.Fragment baseFragment = (HomeFragment)((ResultListener)showActionHost).target;
                    // Only connected users reach the show details; everyone else gets the
                    // no-internet prompt.
                    if (SessionManager.getInstance().connected) {
                        final ShowsDetailsAction showsDetailsAction = new ShowsDetailsAction();
                        final int navigationId = show.getNavigationId();
                        showsDetailsAction.arguments.put("show_id", navigationId);
                        // Each nullable show field is replaced by an empty string before it is
                        // stored, so the details action always carries all six text keys; e.g. a
                        // show with no host name still gets "show_anim" mapped to "".
                        String titre;
                        if ((titre = show.getTitre()) == null) {
                            titre = "";
                        }
                        showsDetailsAction.arguments.put("show_title", titre);
                        String description;
                        if ((description = show.getDescription()) == null) {
                            description = "";
                        }
                        showsDetailsAction.arguments.put("show_desc", description);
                        String image;
                        if ((image = show.getImage()) == null) {
                            image = "";
                        }
                        showsDetailsAction.arguments.put("show_img", image);
                        String jour;
                        if ((jour = show.getJour()) == null) {
                            jour = "";
                        }
                        showsDetailsAction.arguments.put("show_jour", jour);
                        String heure;
                        if ((heure = show.getHeure()) == null) {
                            heure = "";
                        }
                        showsDetailsAction.arguments.put("show_heure", heure);
                        String animateur;
                        if ((animateur = show.getAnimateur()) == null) {
                            animateur = "";
                        }
                        showsDetailsAction.arguments.put("show_anim", animateur);
                        // navigateSafely returns false when navigation did not happen; only then,
                        // and only inside a BaseActivity, is the error shown, carrying the
                        // fragment and the prepared action wrapped in an ActionRunnable of type 3.
                        if (!AppUtils.navigateSafely(baseFragment.requireView(), showsDetailsAction) && baseFragment.requireActivity() instanceof BaseActivity) {
                            ((BaseActivity)baseFragment.requireActivity()).showNavigationError(new app.dispatch.ActionRunnable(3, baseFragment, showsDetailsAction));
                        }
                    }
                    else {
                        NoInternetPrompt.show(baseFragment.requireActivity(), null);
                    }
                }
                return;
            }
        }
    }
}
