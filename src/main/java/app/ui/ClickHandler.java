/*
 * Turns a view click into one of several unrelated UI actions, chosen by an integer kind fixed
 * when the listener is built. The kind also decides what the stored target must be: each case
 * casts target to its own adapter, fragment, activity, view or sheet type, so a kind paired with
 * the wrong target fails with ClassCastException only when clicked. Actions include clearing
 * upcoming podcast queue entries, navigating up or back, finishing an activity, starting
 * registration, launching a file picker and dismissing sheets or dialogs.
 */
package app.ui;

import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.talnodor.api.models.CelebrityBirthday;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.HoroFragment;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.RegisterActivity;
import com.talnodor.slyradiotv.TheScrollingActivity;

import app.core2.LoginPromptBottomSheet;
import app.library.PodcastQueue;
import app.ui2.AddFeedFragment;
import app.ui3.PodcastQueueSheet;
import androidx.navigation.Navigation;
import app.session.SessionManager;

import okhttp3.OkHttpClient;

/**
 * One reusable listener class serves many buttons; kind and target together pick the behaviour, so
 * both must be set consistently by the caller.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; any value not matched by a case falls to the default
     * LoginPromptBottomSheet branch.
     */
    public final int kind;
    /**
     * Receiver of the action; its runtime type must match what the branch for kind casts it to.
     */
    public final Object target;

    /**
     * Builds the kind-0 handler for a CelebrityAdapter; only the adapter is kept as target, and
     * the birthday argument is not stored.
     */
    public ClickHandler(CelebrityAdapter adapter, CelebrityBirthday birthday) {
        this.kind = 0;
        this.target = adapter;
    }

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 10: {
                PodcastQueueSheet sheet = (PodcastQueueSheet) this.target;
                // Supprime tous les éléments à venir (après currentIndex)
                if (sheet.bound && sheet.playerService != null) {
                    PodcastQueue queue = sheet.playerService.podcastQueue;
                    if (queue != null) {
                        int upcoming = queue.getUpcoming().size();
                        // Removes from the highest upcoming position down to the first, so earlier
                        // removals never shift the positions still to be removed. Example:
                        // currentIndex 2 with 3 upcoming removes positions 5, 4, then 3, leaving
                        // the current item last.
                        for (int i = upcoming - 1; i >= 0; i--) {
                            int idx;
                            // currentIndex is read under the queue's monitor and re-read on every
                            // pass, so each removal position follows the index as it stands at
                            // that moment.
                            synchronized (queue) {
                                idx = queue.currentIndex;
                            }
                            queue.removeItem(idx + 1 + i);
                        }
                        // Refreshes the sheet once, after all removals, rather than after each
                        // item.
                        sheet.updateQueueUi();
                    }
                }
                break;
            }
            case 11: {
                TheScrollingActivity activity = (TheScrollingActivity) this.target;
                int defaultFlag = TheScrollingActivity.DEFAULT_FLAG;
                activity.finish();
                break;
            }
            case 2: {
                FragmentAllDedicaces fragment = (FragmentAllDedicaces) this.target;
                // Pops the fragment's navigation back stack through its NavHostFragment's
                // controller.
                NavHostFragment.findNavController(fragment).navigateUp();
                break;
            }
            case 9: {
                MainActivity activity = (MainActivity) this.target;
                OkHttpClient okHttpClient = MainActivity.httpClient;
                activity.hideSearch();
                break;
            }
            case 3: {
                View view = (View) this.target;
                // Finds the controller from the stored view rather than the clicked one, so the
                // target view must sit inside a navigation host.
                Navigation.findNavController(view).navigateUp();
                break;
            }
            case 8: {
                LoginActivity activity = (LoginActivity) this.target;

                activity.getClass();
                // Opens the registration screen on top of the login screen without finishing it,
                // so back returns to login.
                Intent intent = new Intent(activity, RegisterActivity.class);

                activity.startActivity(intent);
                break;
            }
            case 7: {
                HoroFragment horoFragment = (HoroFragment) this.target;
                // Routes through the activity's back dispatcher, so any registered back callbacks
                // run before the default back handling.
                horoFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 0: {
                CelebrityAdapter outerThis = (CelebrityAdapter) this.target;
                // Null check on the adapter's callback
                outerThis.callback.getClass();
                break;
            }
            case 6: {
                HomeFragment fragment = (HomeFragment) this.target;

                boolean isActive = SessionManager.getInstance().connected;
                // With a connection the open dialog is dismissed and the field cleared, so a
                // second click does not dismiss it again. The haptic feedback below is skipped.
                if (isActive) {
                    if (fragment.noInternetDialog != null) {
                        fragment.noInternetDialog.dismiss();
                        fragment.noInternetDialog = null;
                    }
                    return;
                }
                // Reached only without a connection; the long-press haptic is then the only
                // response and the dialog stays open.
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                break;
            }
            case 1: {
                ((AddFeedFragment) this.target).filePickerLauncher.launch("*/*");
                break;
            }
            case 4: {
                FragmentPodcastsDetails detailsFragment = (FragmentPodcastsDetails) this.target;
                // Skips the back press when the fragment is detached or has no activity, avoiding
                // a null activity on a late click.
                if (detailsFragment.isAdded() && detailsFragment.getActivity() != null) {
                    detailsFragment.getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                break;
            }
            case 5: {
                ((FragmentVideoDetails) this.target).showCommentSheet();
                break;
            }
            default: {
                ((LoginPromptBottomSheet) this.target).dismiss();
                break;
            }
        }
    }
}
