package app.ui3;

import com.talnodor.slyradiotv.AudioRecorderActivity;

import r.RecorderHolder;

/**
 * The type picks the job. 0 pulses the recorder view; any other value clears the host's
 * isScheduled flag.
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
            case 0: {
                AudioRecorderActivity activity = (AudioRecorderActivity) target;
                // The Runnable reposts itself every 50 ms only while recording with a non-null
                // recorder. The loop stops once either condition fails.
                if (activity.isRecording && activity.mediaRecorder != null) {
                    // Amplitude runs from 0 to 32767, so the scale runs from 1.0 to 1.4. For
                    // example, 16384 gives about 1.2.
                    float max = activity.mediaRecorder.getMaxAmplitude();
                    activity.pulseView.animate().scaleX((max / 32767.0f) * 0.4f + 1.0f).scaleY((max / 32767.0f) * 0.4f + 1.0f).setDuration(50L).start();
                    activity.amplitudeHandler.postDelayed(this, 50);
                }
                break;
            }
            default: {
                RecorderHolder recorderHolder = (RecorderHolder) target;
                recorderHolder.host.isScheduled = false;
                break;
            }
        }
    }
}
