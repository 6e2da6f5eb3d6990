/*
 * Dialog button listener that reacts the same way whatever button was pressed. It hands the reset
 * work, with the settings fragment and the application context, to a TaskRunnable tagged 1.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;

import com.talnodor.fragment.FragmentSettings;
import app.dispatch.TaskRunnable;

/**
 * Starts the app reset on a background thread.
 */
public final class ResetAppClickListener implements DialogInterface.OnClickListener {

    public final FragmentSettings fragment;

    public ResetAppClickListener(FragmentSettings fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentSettings fragment = this.fragment;
        // The context is fetched on the calling thread while the fragment is attached, because
        // requireContext throws once it is detached. The application context outlives the
        // fragment.
        Context context = fragment.requireContext().getApplicationContext();
        // The thread is named "ResetApp", which identifies it in thread dumps.
        new Thread(new TaskRunnable(1, fragment, context), "ResetApp").start();
    }
}
