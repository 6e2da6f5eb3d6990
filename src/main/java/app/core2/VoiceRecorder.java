package app.core2;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio to an AAC .m4a file in the cache dir. recording is true only between a
 * successful start and a stop, cancel or release.
 */
public final class VoiceRecorder {
    public MediaRecorder recorder;
    public boolean recording = false;
    public String outputPath;
    public final Context context;

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public final void startRecording() throws IOException {
        try {
            // MediaRecorder needs source, format, encoder and output file set in this order before
            // prepare. Out of order, the calls throw IllegalStateException.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 44.1 kHz sampling at 128 kbps.
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(128000);

            String timestamp = String.valueOf(System.currentTimeMillis());
            File cacheDir = context.getCacheDir();
            outputPath = cacheDir.getAbsolutePath() + File.separator + "voice_" + timestamp + ".m4a";
            recorder.setOutputFile(outputPath);

            recorder.prepare(); // peut lever une exception
            recorder.start();
            System.currentTimeMillis();
            recording = true;
        } catch (Exception e) {
            Log.e("VoiceRecordingHelper", "Erreur lors du démarrage de l'enregistrement", e);
            releaseRecorder();
            throw new IOException("Impossible de démarrer l'enregistrement: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the file, or null when not recording or when stop fails. stop throws if no valid
     * audio was captured, e.g. right after start; the file is then left in place.
     */
    public final File stopRecording() {
        if (recording && recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
                recording = false;

                File file = new File(outputPath);
                file.length();
                return file;
            } catch (Exception e) {
                Log.e("VoiceRecordingHelper", "Erreur lors de l'arrêt de l'enregistrement", e);
                releaseRecorder();
            }
        }
        return null;
    }

    /**
     * Deletes the output file even when not recording; outputPath itself is kept.
     */
    public final void cancelRecording() {
        try {
            if (recorder != null && recording) {
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    Log.e("VoiceRecordingHelper", "Erreur lors de l'annulation", e);
                }
                recorder.release();
                recorder = null;
                recording = false;
            }
            if (outputPath != null) {
                File file = new File(outputPath);
                if (file.exists()) file.delete();
            }
        } catch (Exception e) {
            Log.e("VoiceRecordingHelper", "Erreur lors de l'annulation", e);
        }
    }

    public final void releaseRecorder() {
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recording = false;
        } catch (Exception e) {
            Log.e("VoiceRecordingHelper", "Erreur lors du nettoyage", e);
        }
    }
}
