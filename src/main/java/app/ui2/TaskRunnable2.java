/*
 * Runnable whose what code picks one of several deferred tasks, with target cast to the type that
 * task needs. Codes 0, 1, 2 and 4 have their own cases; 3, 5 and any other value fade out the back
 * button of TheScrollingActivity. Case 0 posts itself again, forming a polling loop for the chat.
 */
package app.ui2;

import android.content.Context;

import app.dispatch.ActionRunnable;
import app.reminders.ActionConsumer;
import app.reminders.ReminderScheduler;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.TheScrollingActivity;

public final class TaskRunnable2 implements Runnable {
    public final int what;
    public final Object target;

    public TaskRunnable2(final Object target, final int what) {
        this.what = what;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.what) {
            case 5:
            default: {
                final TheScrollingActivity theScrollingActivity = (TheScrollingActivity) this.target;
                // The fade runs over 220 ms, and only when the button exists and is still partly
                // visible, so repeated posts do not restart it.
                if (theScrollingActivity.backButton != null && theScrollingActivity.backButton.getAlpha() > 0.0f) {
                    theScrollingActivity.backButton.animate().alpha(0.0f).setDuration(220L).start();
                    break;
                }
                break;
            }
            case 4: {
                final MainActivity activity = ((MainActivity.ProgressCallback) this.target).activity;
                // Any existing drawerToggle is dismissed, with errors ignored, and the field is
                // cleared before the no-lyrics sheet is shown, so an old one is not left open.
                if (activity.drawerToggle != null) {
                    try {
                        activity.drawerToggle.dismiss();
                    }
                    catch (Exception ex) {}
                    activity.drawerToggle = null;
                }
                activity.showNoLyricsSheet();
                break;
            }
            case 2: {
                final Context context = (Context) this.target;
                final ActionConsumer actionConsumer = new ActionConsumer(context, 0);
                // Builds the ActionConsumer here and runs the work on ReminderScheduler's
                // executor, off the calling thread.
                ReminderScheduler.executor.execute(new ActionRunnable(5, context, actionConsumer));
                break;
            }
            case 1: {
                ((GifDownloadCallback) this.target).fragment.sendButton.setEnabled(true);
                ((GifDownloadCallback) this.target).fragment.uploadProgress.setVisibility(8);
                break;
            }
            case 0: {
                final ChatFragment chatFragment = (ChatFragment) this.target;
                // Refreshes the chat every 5000 ms while the fragment is added. Once the fragment
                // is detached, the runnable is not posted again and the loop stops.
                if (chatFragment.isAdded()) {
                    chatFragment.refreshMessages();
                    chatFragment.uiHandler.postDelayed(this, 5000L);
                    break;
                }
                break;
            }
        }
    }
}
