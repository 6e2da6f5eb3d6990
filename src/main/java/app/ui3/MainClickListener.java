/*
 * Reacts to taps on two main-activity controls, with the branch chosen by the type field. The home
 * branch counts taps in the activity's retryCount. Each tap clears everything pending on
 * tapResetHandler and posts a fresh MainTask 2 s later, so only the most recent tap's task stays
 * queued. The other branch replaces the header and toolbar with the input bar and field, focuses
 * the field and asks for the soft keyboard.
 */
package app.ui3;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;

import app.events.DelegatingCallback;

import app.session.SessionManager;

import okhttp3.OkHttpClient;

import androidx.navigation.Navigation;

/**
 * Type 0 is the home button, including a hidden tap gesture. Any other value opens the text input
 * bar, or the no-internet prompt when offline.
 */
public final class MainClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0: {
                final MainActivity activity = this.activity;
                final Handler mainHandler = activity.tapResetHandler;
                try {
                    // A navigation failure is swallowed, so the tap still counts toward the
                    // gesture below.
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.homeFragment, null, null);
                } catch (Exception ignored) {
                }
                ++activity.retryCount;
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(new MainTask(activity, 1), 2000L);
                // On the seventh counted tap the counter goes back to 0 before the user id lookup
                // starts, so the next sequence begins from zero.
                if (activity.retryCount >= 7) {
                    activity.retryCount = 0;
                    activity.resolveUserId(new DelegatingCallback(activity, 11), new AdminVerifyTask(0));
                    break;
                }
                break;
            }
            default: {
                final MainActivity activity2 = this.activity;
                final OkHttpClient httpClient = MainActivity.httpClient;
                // When offline, only haptic feedback and the no-internet prompt happen. The layout
                // is left as it was.
                if (!SessionManager.getInstance().connected) {
                    // Feedback constant 0 is the long-press haptic pattern.
                    view.performHapticFeedback(0);
                    NoInternetPrompt.show(activity2, new MainTask(activity2, 0));
                    break;
                }
                // The header and toolbar are hidden so the input bar takes their place.
                activity2.headerView.setVisibility(View.GONE);
                activity2.toolbarView.setVisibility(View.GONE);
                activity2.inputBar.setVisibility(View.VISIBLE);
                final View inputOverlay = activity2.inputOverlay;
                // inputOverlay and footerView are null-checked; the other views are used without a
                // check.
                if (inputOverlay != null) {
                    inputOverlay.setVisibility(View.VISIBLE);
                }
                activity2.inputField.setVisibility(View.VISIBLE);
                // Focus is taken before showSoftInput, which only opens the keyboard for a focused
                // view. Flag 1 is the implicit show request.
                activity2.inputField.requestFocus();
                final View footer = activity2.footerView;
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
                final InputMethodManager inputMethodManager = (InputMethodManager)activity2.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(activity2.inputField, 1);
                }
                break;
            }
        }
    }
}
