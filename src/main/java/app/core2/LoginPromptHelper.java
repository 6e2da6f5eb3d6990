package app.core2;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import q1.n_2;

public final class LoginPromptHelper {
    /**
     * Walks down the ContextWrapper chain, because a view's context may wrap the n_2 rather than
     * be it.
     */
    public static void showLoginPrompt(View view) {
        Context context = view.getContext();
        n_2 activity = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof n_2) {
                activity = (n_2) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Shown only when the lookup by this tag returns null, so repeated calls add at most one
        // prompt.
        if (activity != null && activity.x().F("bottomsheet_login_prompt") == null) {
            new LoginPromptBottomSheet().i0(activity.x(), "bottomsheet_login_prompt");
        }
    }
}
