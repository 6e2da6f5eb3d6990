/*
 * A bottom sheet that records voice from the moment its view is created. The recorder field must
 * be set before that point, or the sheet dismisses itself. A chronometer starts from zero, and a
 * FadeBlinkRunnable posted on the handler drives the blinking indicator. MenuClickListener kind 4
 * and ActionClickListener kind 8 handle the stop and cancel buttons. stopTimer clears the
 * recording flag and removes pending blink callbacks. On teardown, the blink stops and a recording
 * still in progress is cancelled.
 */
package app.ui2;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.MainThreadHandler;
import app.core2.Notifier;
import app.core2.VoiceRecorder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.talnodor.slywebradio.R;

import java.io.File;
import java.util.function.Consumer;

public class VoiceRecorderSheet extends BottomSheetDialogFragment {
    public MaterialButton cancelButton;
    public Consumer<File> fileCallback;
    public ImageView indicator;
    /**
     * Set to true only after startRecording succeeds, and cleared by stopTimer.
     */
    public boolean recording = false;
    public VoiceRecorder recorder;
    public TextView statusText;
    public MaterialButton stopButton;
    /**
     * Kept so that stopTimer can remove its pending posts from the handler.
     */
    public FadeBlinkRunnable tickRunnable;
    public Chronometer timer;
    public final MainThreadHandler handler = new MainThreadHandler();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_voice_recorder, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops the blinking before the recorder is touched, so no tick runs against a torn-down
        // view.
        stopTimer();
        // Drop a recording that is still running.
        VoiceRecorder voiceRecorder = this.recorder;
        // Only a recording still in progress is cancelled; one already stopped is left alone.
        if (voiceRecorder != null && voiceRecorder.recording) {
            voiceRecorder.cancelRecording();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Without a recorder there is nothing to record, so the sheet closes before binding any
        // view.
        if (this.recorder == null) {
            dismiss();
            return;
        }
        this.timer = (Chronometer) view.findViewById(R.id.chrRecordingTime);
        this.statusText = (TextView) view.findViewById(R.id.tvStatus);
        this.indicator = (ImageView) view.findViewById(R.id.ivRecordingIndicator);
        this.stopButton = (MaterialButton) view.findViewById(R.id.btnStopRecord);
        this.cancelButton = (MaterialButton) view.findViewById(R.id.btnCancelRecord);
        // The base is set to the current elapsed time so the chronometer counts from zero. It is
        // started before the recording attempt.
        this.timer.setBase(SystemClock.elapsedRealtime());
        this.timer.start();
        try {
            this.recorder.startRecording();
            this.recording = true;
            FadeBlinkRunnable fadeBlinkRunnable = new FadeBlinkRunnable(this);
            this.tickRunnable = fadeBlinkRunnable;
            this.handler.post(fadeBlinkRunnable);
            this.statusText.setText(R.string.en_cours_d_enregistrement);
        } catch (Exception e) {
            Log.e("VoiceRecorderBS", "Erreur lors du démarrage de l'enregistrement", e);
            Notifier.showError(requireActivity(), getString(R.string.impossible_de_d_marrer_l_enregistrement) + e.getMessage());
            dismiss();
        }
        this.stopButton.setOnClickListener(new MenuClickListener(this, 4));
        this.cancelButton.setOnClickListener(new ActionClickListener(this, 8));
    }

    /**
     * Clears the flag, removes queued blink ticks, and resets the indicator to full opacity so it
     * never stays half-faded. It stops neither the chronometer nor the recorder.
     */
    public final void stopTimer() {
        this.recording = false;
        FadeBlinkRunnable fadeBlinkRunnable = this.tickRunnable;
        if (fadeBlinkRunnable != null) {
            this.handler.removeCallbacks(fadeBlinkRunnable);
        }
        View indicatorView = this.indicator;
        if (indicatorView != null) {
            indicatorView.setAlpha(1.0f);
        }
    }
}
