/*
 * Types text into a view one character per run, reposting itself on the splash activity's handler
 * with a fixed delay. It stops when every character is shown or the activity finishes.
 */
package app.ui3;

import android.widget.TextView;

import com.talnodor.slyradiotv.SplashActivity;

public final class TypewriterRunnable implements Runnable {

    private final SplashActivity activity;
    private final String text;
    private final StringBuilder output;
    private final TextView view;
    private final long delayMillis;
    /**
     * Persists across runs because the same instance is reposted. The view always shows the whole
     * shared builder, so any text already in it stays in front; for "Hi" the runs show "H", then
     * "Hi", and the third run stops.
     */
    private int index;

    public TypewriterRunnable(SplashActivity activity, String text, StringBuilder output, TextView view, long delayMillis) {
        this.activity = activity;
        this.text = text;
        this.output = output;
        this.view = view;
        this.delayMillis = delayMillis;
        this.index = 0;
    }

    @Override
    public void run() {

        final int idx = this.index;
        final String txt = this.text;
        if (idx < txt.length() && !this.activity.isFinishing()) {
            char c = txt.charAt(this.index);
            this.index = idx + 1;
            this.output.append(c);
            this.view.setText(this.output.toString());
            this.activity.handler.postDelayed(this, this.delayMillis);
        }
    }
}
