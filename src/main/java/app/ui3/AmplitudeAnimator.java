/*
 * Each run scales the recorder activity's mic container by the latest peak amplitude and posts
 * itself again 50 ms later on the activity handler, so the loop ends on its own once recording
 * stops or the recorder is null.
 */
package app.ui3;

import com.talnodor.slyradiotv.AudioRecorderActivity;


/**
 * Pulses the recorder's mic view with the recording amplitude (type 0, and any other value).
 */
public final class AmplitudeAnimator implements Runnable {
    public final int type;
    public final Object target;

    public AmplitudeAnimator(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            default:
            case 0: {
                AudioRecorderActivity activity = (AudioRecorderActivity) target;
                if (activity.isRecording && activity.recorder != null) {
                    float max = activity.recorder.getMaxAmplitude();
                    // Amplitude 0 to 32767 maps to a scale of 1.0 to 1.4; for example, 16384 gives
                    // about 1.2.
                    activity.micContainer.animate().scaleX((max / 32767.0f) * 0.4f + 1.0f).scaleY((max / 32767.0f) * 0.4f + 1.0f).setDuration(50L).start();
                    activity.handler.postDelayed(this, 50);
                }
                break;
            }
        }
    }
}
