/*
 * A click listener that dispatches on kind, with each kind expecting its own target type. The
 * actions are a confirmation sheet for clearing likes, sharing news or a podcast, navigating up,
 * and requesting an auth token from the home screen. Others dismiss a dialog or the sleep timer
 * sheet, or handle the notification permission before onboarding ends. Kind 0, and any kind not
 * listed, takes the default branch.
 */
package app.ui.listeners;

import android.os.Build;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import androidx.core.content.ContextCompat;
import app.session.SessionManager;
import app.tasks2.TaskRunnable;
import app.ui.SheetActionListener;
import app.ui2.ActionClickListener4;
import app.ui2.BottomSheetExpander;
import app.ui2.MultiActionCallback;
import app.ui3.BaseActivity;
import app.ui3.NoInternetPrompt;
import app.ui3.SleepTimerSheet;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.fragment.NewsListFragment;
import com.talnodor.slyradiotv.OnBoardingActivity;
import com.talnodor.slywebradio.R;

import sharing.ShareHelper;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 1:
                FragmentMesLikes fragment = (FragmentMesLikes) this.target;
                v.performHapticFeedback(1);
                // Nothing is built once the fragment is detached, because requireContext and the
                // fragment's inflater need an attached fragment.
                if (fragment.isAdded()) {
                    BottomSheetDialog bottomSheet = new BottomSheetDialog(fragment.requireContext(), R.style.AppBottomSheetDialogTheme);
                    View confirmView = fragment.getLayoutInflater().inflate(R.layout.bottomsheet_clear_likes_confirm, null);
                    bottomSheet.setContentView(confirmView);
                    bottomSheet.setOnShowListener(new BottomSheetExpander());

                    // The confirm button gets SheetActionListener kind 2 with both the fragment
                    // and the sheet, so it can act on the fragment and close the sheet. The cancel
                    // button gets only the sheet.
                    confirmView.findViewById(R.id.btn_confirm_delete).setOnClickListener(new SheetActionListener(2, fragment, bottomSheet));

                    confirmView.findViewById(R.id.btn_cancel_delete).setOnClickListener(new ActionClickListener4(bottomSheet, 1));

                    bottomSheet.show();
                    return;
                }
                return;
            case 2:
                ((FragmentNewsDetails) this.target).shareNews();
                return;
            case 3:
                FragmentPodcastsDetails frag = (FragmentPodcastsDetails) this.target;
                // Only podcasts with a positive id are shared; a zero or negative id does nothing.
                if (frag.podcastId > 0) {
                    String displayTitle = frag.title;
                    if (displayTitle != null) {
                        // Strips a leading np, mp or now playing tag in any case, along with the
                        // colons or spaces after it. For example, "NP: Song Title" becomes "Song
                        // Title".
                        displayTitle = displayTitle
                                .replaceAll("^(?i)(np|mp|now playing)[:\\s]+", "")
                                .trim();
                    }
                    // The share counter goes up before sharing, and it goes up even when a null
                    // title means no share is sent.
                    FragmentPodcastsDetails.incrementCounter(frag.sharesText);
                    // When no podcast object is loaded, sharePodcast gets a null site URL.
                    String siteUrl = frag.podcast != null ? frag.podcast.getWebsiteUrl() : null;
                    if (displayTitle != null) {
                        ShareHelper.sharePodcast(frag.requireContext(), displayTitle, frag.podcastId, siteUrl);
                    }
                    return;
                }
                return;
            case 4:
                NavHostFragment.findNavController((FragmentVideoDetails) this.target).navigateUp();
                return;
            case 5:
                HomeFragment fragment4 = (HomeFragment) this.target;
                // Offline users get the no-internet prompt instead of the token request.
                if (!SessionManager.getInstance().connected) {
                    NoInternetPrompt.show(fragment4.requireActivity(), new TaskRunnable(fragment4, 2));
                } else {
                    fragment4.fetchAuthToken(new MultiActionCallback(fragment4, 3));
                }
                return;
            case 6:
                NavHostFragment.findNavController((NewsListFragment) this.target).navigateUp();
                return;
            case 7:
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.target;
                int i8 = BaseActivity.DEFAULT_VALUE;
                dialog.dismiss();
                return;
            case 8:
                OnBoardingActivity act = (OnBoardingActivity) this.target;
                int i9 = OnBoardingActivity.DEFAULT_INDEX;
                // From API 33, notifications need a runtime permission. If it is already granted,
                // onboarding ends at once; otherwise the result launcher asks for it. Older
                // versions skip straight to the main screen.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(act, "android.permission.POST_NOTIFICATIONS") == 0) {
                        act.navigateToMain();
                    } else {
                        act.resultLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    }
                } else {
                    act.navigateToMain();
                }
                return;
            default:
                SleepTimerSheet sleepTimerSheet = (SleepTimerSheet) this.target;
                sleepTimerSheet.dismiss();
                return;
        }
    }
}
