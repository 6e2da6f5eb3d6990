package app.core2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class LoginPromptHelper {
    /**
     * Walks down the ContextWrapper chain, because a view's context may wrap the n_2 rather than
     * be it.
     */
    public static void showLoginPrompt(View view) {
        Context context = view.getContext();
        FragmentActivity activity = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                activity = (FragmentActivity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Shown only when the lookup by this tag returns null, so repeated calls add at most one
        // prompt.
        if (activity != null && activity.getSupportFragmentManager().findFragmentByTag("bottomsheet_login_prompt") == null) {
            new LoginPromptBottomSheet().show(activity.getSupportFragmentManager(), "bottomsheet_login_prompt");
        }
    }
}
