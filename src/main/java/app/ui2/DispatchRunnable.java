/*
 * Runs one of five UI actions picked by an integer type code, casting the receiver and argument to
 * the types that code expects. Codes 0 and 1 navigate from the settings screen or a category grid
 * through AppUtils.navigateSafely, codes 2 and 4 end a chat upload by showing a message and
 * restoring the send controls, and code 3 focuses the dedication message field and raises the
 * keyboard. Any other code does nothing.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.navigation.NavDirections;
import app.ui3.PodcastCategoryListArgs;
import app.util.AppUtils;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;


public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object receiver;
    public final Object argument;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    public final void run() {
        int i = this.type;
        Object obj = this.argument;
        Object obj2 = this.receiver;
        switch (i) {
            case 0:
                FragmentSettings fragmentSettings = (FragmentSettings) obj2;
                NavDirections navDirections = (NavDirections) obj;
                // requireView throws if the fragment has no view, so codes 0 and 1 must only run
                // while that view exists.
                AppUtils.navigateSafely(fragmentSettings.requireView(), navDirections);
                return;
            case 1:
                CategoryGridFragment2 categoryGridFragment2 = (CategoryGridFragment2) obj2;
                PodcastCategoryListArgs podcastCategoryListArgs = (PodcastCategoryListArgs) obj;
                AppUtils.navigateSafely(categoryGridFragment2.requireView(), podcastCategoryListArgs);
                return;
            case 2:
                MediaUploadCallback chatUploadCallback = (MediaUploadCallback) obj2;
                String str = (String) obj;
                ChatFragment chatFragment = chatUploadCallback.owner;
                // Duration 0 is Toast.LENGTH_SHORT, and the string argument is shown as it is.
                Toast.makeText(chatFragment.getContext(), str, 0).show();
                // Re-enabling send and hiding the progress bar lets the user try again; code 4
                // repeats these two steps after its own message.
                chatFragment.sendButton.setEnabled(true);
                chatFragment.uploadProgress.setVisibility(8);
                return;
            case 3:
                // Shortly after the home screen's dedication sheet opens, its message field takes
                // the focus and the keyboard comes up, unless the fragment has gone.
                HomeFragment homeFragment = (HomeFragment) obj2;
                View messageField = ((View) obj).findViewById(R.id.et_message);
                // The keyboard is requested only when the field exists and actually took the
                // focus, and never after the fragment has been detached.
                if (homeFragment.isAdded() && messageField != null && messageField.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) homeFragment.requireContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageField, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            case 4:
                // A chat attachment upload failed before any reply could be read (network error or
                // unreadable reply): the error is shown and the send controls come back.
                MediaUploadCallback failedUpload = (MediaUploadCallback) obj2;
                Throwable error = (Throwable) obj;
                ChatFragment chat = failedUpload.owner;
                // The message is appended directly after the localized prefix with no separator; a
                // null message shows as the text null.
                chat.showErrorSnack(chat.getString(R.string.erreur) + error.getMessage());
                chat.sendButton.setEnabled(true);
                chat.uploadProgress.setVisibility(8);
                return;
        }
    }
}
