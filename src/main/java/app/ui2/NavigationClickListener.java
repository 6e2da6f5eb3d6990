/*
 * Click listener shared by many screens. The which code chosen at construction selects the action,
 * and target is cast to the type that case expects. A code paired with the wrong target fails with
 * a ClassCastException at click time. The actions include going back or up, closing sheets,
 * stepping through onboarding and opening a sleep-timer time picker. Others open the dedication
 * sheet and comment flows behind a login check, or leave the welcome screen for MainActivity.
 */
package app.ui2;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.buffers.ListenerAdapter;
import app.core2.LoginPromptHelper;
import app.ui.HomeActionClickListener;
import app.ui3.SleepTimerSheet;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.fragment.EphemerideFragment;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentShare;
import com.talnodor.fragment.FragmentTeam;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.OnBoardingActivity;
import com.talnodor.slyradiotv.WelcomeActivity;
import com.talnodor.slywebradio.R;

public final class NavigationClickListener implements View.OnClickListener {
    public final int which;
    public final Object target;

    public NavigationClickListener(final Object target, final int which) {
        this.which = which;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        final int which = this.which;
        final Object target = this.target;
        switch (which) {
            // Any code without its own case, such as 9 or 11, lands here and expects a
            // WelcomeActivity. It starts MainActivity with fixed flags and finishes the welcome
            // screen so it leaves the back stack.
            default: {
                final WelcomeActivity welcomeActivity = (WelcomeActivity) target;
                final Intent intent = new Intent(welcomeActivity, MainActivity.class);
                intent.setFlags(268468224);
                welcomeActivity.startActivity(intent);
                welcomeActivity.finish();
                break;
            }
            case 10: {
                // "Keep" on the sleep-timer sheet shown while a timer runs: the timer stays set and
                // the sheet closes.
                ((SleepTimerSheet) target).dismiss();
                break;
            }
            case 8: {
                final SleepTimerSheet sleepTimerSheet = (SleepTimerSheet) target;
                // The timer sheet closes before the picker opens; the picker is shown through the
                // sheet's parent fragment manager.
                sleepTimerSheet.dismiss();
                final com.google.android.material.timepicker.MaterialTimePicker.Builder builder = new com.google.android.material.timepicker.MaterialTimePicker.Builder();
                builder.setTheme(R.style.ThemeOverlay_App_TimePicker);
                builder.setTimeFormat(1);
                // The picker starts at 23:00; its confirm button hands the sheet and picker to
                // HomeActionClickListener with code 2.
                builder.setHour(23);
                builder.setMinute(0);
                builder.setTitleText(R.string.sleep_picker_title);
                builder.setInputMode(0);
                final com.google.android.material.timepicker.MaterialTimePicker picker = builder.build();
                picker.addOnPositiveButtonClickListener(new HomeActionClickListener(2, sleepTimerSheet, picker));
                picker.show(sleepTimerSheet.getParentFragmentManager(), "MATERIAL_TIME_PICKER");
                break;
            }
            case 7: {
                final OnBoardingActivity onBoardingActivity = (OnBoardingActivity) target;
                // Advances one onboarding page, or finishes on the last one. With introCount 3 and
                // the pager on page 2, nextItem becomes -1. With introCount 0 the pager always
                // advances.
                final int currentItem = onBoardingActivity.viewPager.getCurrentItem();
                final int introCount = onBoardingActivity.introCount;
                int nextItem;
                if (introCount > 0 && currentItem >= introCount - 1) {
                    nextItem = -1;
                }
                else {
                    nextItem = currentItem + 1;
                }
                if (nextItem >= 0) {
                    onBoardingActivity.viewPager.setCurrentItem(nextItem, true);
                    break;
                }
                // From API 33 notifications need the POST_NOTIFICATIONS runtime permission. If it
                // is already granted, main opens directly; otherwise the request goes through
                // resultLauncher.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(onBoardingActivity, "android.permission.POST_NOTIFICATIONS") == 0) {
                        onBoardingActivity.navigateToMain();
                        break;
                    }
                    onBoardingActivity.resultLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    break;
                }
                else {
                    onBoardingActivity.navigateToMain();
                    break;
                }
            }
            case 6: {
                final HomeFragment homeFragment = (HomeFragment) target;
                // Dedications need the is_logged_in flag in UserPreferences. Without it, a login
                // prompt is anchored to the fragment's view, or to the activity's content view
                // when the fragment view is null.
                if (!homeFragment.requireContext().getApplicationContext().getSharedPreferences("UserPreferences", 0).getBoolean("is_logged_in", false)) {
                    final View rootView = homeFragment.getView();
                    LoginPromptHelper.showLoginPrompt(rootView == null ? homeFragment.requireActivity().findViewById(android.R.id.content) : rootView);
                    break;
                }
                final BottomSheetDialog dialog = new BottomSheetDialog(homeFragment.requireContext(), R.style.AppBottomSheetDialogTheme);
                final View sheetView = homeFragment.getLayoutInflater().inflate(R.layout.bottomsheet_write_dedicace, null);
                dialog.setContentView(sheetView);
                // DialogShowListener receives the sheet view to work on when the dialog appears;
                // the send button goes to ClickDispatcher6 code 4 with the dialog.
                dialog.setOnShowListener(new DialogShowListener(homeFragment, sheetView, 0));
                sheetView.findViewById(R.id.btn_send).setOnClickListener(new ClickDispatcher6(dialog, 4));
                dialog.show();
                break;
            }
            case 5: {
                NavHostFragment.findNavController((FragmentTeam) target).navigateUp();
                break;
            }
            case 4: {
                ((androidx.fragment.app.Fragment) target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 3: {
                ((BottomSheetDialog) target).dismiss();
                break;
            }
            case 2: {
                final FragmentPodcastsDetails fragmentPodcastsDetails = (FragmentPodcastsDetails) target;
                // Commenting on a podcast needs a Firebase user. A signed-out user gets a login
                // prompt only while the fragment view exists; otherwise the click does nothing.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    final View rootView = fragmentPodcastsDetails.getView();
                    if (rootView != null) {
                        LoginPromptHelper.showLoginPrompt(rootView);
                        break;
                    }
                    break;
                }
                else {
                    // For a signed-in user, the fragment first makes sure a user id exists, then
                    // continues with ListenerAdapter code 4.
                    fragmentPodcastsDetails.ensureUserId(new ListenerAdapter(fragmentPodcastsDetails, 4));
                    break;
                }
            }
            case 1: {
                ((FragmentNewsDetails) target).showCommentSheet();
                break;
            }
            case 0: {
                NavHostFragment.findNavController((EphemerideFragment) target).navigateUp();
                break;
            }
        }
    }
}
