/*
 * Wraps one MediaPlayer and keeps a play button, seek bar, time label and waveform in step with
 * it. loadAudio sets a URL and prepares it asynchronously, handing this manager to the prepared,
 * completion and error listeners. A click on the bound button then toggles between play() and
 * pause(). While playing, a Runnable on the main-thread handler polls the position every 300 ms
 * and pushes it to the views, unless the seeking flag shows that a drag is in progress. The UI
 * counts whole seconds while MediaPlayer counts milliseconds, so every seek multiplies by 1000 and
 * every poll divides by 1000.
 */
package com.talnodor.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodor.slywebradio.R;

import app.core2.AudioCompletionListener;
import app.core2.AudioErrorListener;
import app.core2.AudioPreparedListener;

import java.util.ArrayList;

public final class AudioPlayerManager {

    /**
     * Bound to the main looper so the polling Runnable can touch views directly; release() clears
     * every message queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MediaPlayer mediaPlayer;
    /**
     * Set by play() and cleared by pause(), loadAudio and release(); the button listener and the
     * updater both read it, so it must change together with the player.
     */
    public boolean playing = false;
    public String audioUrl;
    public int durationSeconds = 0;
    /**
     * While true, ProgressUpdater keeps polling but skips its view writes, so a drag is not
     * overwritten.
     */
    public boolean seeking = false;

    // UI
    public ImageView playButton;
    public SeekBar seekBar;
    public TextView timeView;
    public WaveformView waveform;


    public AudioPlayerManager() {
        try {
            // A failure here is only logged; if construction itself failed, mediaPlayer stays null
            // and play, pause and release return early.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
            );
        } catch (Exception e) {
            Log.e("AudioPlayerManager", "Error initializing MediaPlayer", e);
        }
    }

    /**
     * BIND avec UI
     */
    public void bind(
            ImageView playButton,
            SeekBar seekBar,
            TextView timeView,
            TextView totalTimeView,
            int duration,
            WaveformView waveform
    ) {
        this.playButton = playButton;
        this.seekBar = seekBar;
        this.timeView = timeView;
        this.waveform = waveform;
        // Duration is in seconds and becomes both the seek bar maximum and the base for waveform
        // fractions.
        this.durationSeconds = duration;

        // Générer une waveform simulée
        if (waveform != null) {
            // Replaces the random bars from the WaveformView constructor with 100 generated bars.
            ArrayList<Float> amplitudes = generateRealWaveform(WaveformView.ZERO);
            waveform.setAmplitudes(amplitudes);

            // Setup seek depuis la waveform
            waveform.setOnSeekListener(progress -> {
                if (mediaPlayer != null && audioUrl != null) {
                    try {
                        seeking = true;
                        // Fraction to milliseconds: for 180 s and progress 0.5 this gives 90000 ms
                        // and a label of 1:30.
                        int seekPosition = (int)(durationSeconds * progress * 1000);
                        mediaPlayer.seekTo(seekPosition);
                        // Mettre à jour le temps
                        if (this.timeView != null) {
                            this.timeView.setText(formatTime((int)(durationSeconds * progress)));
                        }                        waveform.setProgress(progress);
                        seeking = false;
                    } catch (Exception e) {
                        Log.e("AudioPlayerManager", "Error seeking via waveform", e);
                        seeking = false;
                    }
                }
            });
        }


        // Configuration de la barre de progression
        if (this.seekBar != null) {
            // Seek bar units are whole seconds, so its progress can be fed straight to formatTime.
            this.seekBar.setMax(duration);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }

        if (playButton != null) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            playButton.setOnClickListener(v -> {
                // Clicks before any loadAudio, or after release, do nothing.
                if (audioUrl == null) return;

                if (playing) {
                    pause();
                } else {
                    play();
                }
            });
        }

        // Listens for seekbar user interaction
        if (this.seekBar != null) {
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags update the label here; programmatic progress from ProgressUpdater
                    // sets the label itself.
                    if (fromUser) {
                        // Mettre à jour l'affichage du temps
                        if (AudioPlayerManager.this.timeView != null) {
                            AudioPlayerManager.this.timeView.setText(formatTime(progress));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the updater from moving the thumb under the finger until the touch
                    // ends.
                    seeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seeking = false;
                    if (mediaPlayer != null && audioUrl != null) {
                        try {
                            // Seconds to milliseconds, e.g. progress 75 seeks to 75000 ms.
                            int seekPosition = seekBar.getProgress() * 1000;
                            mediaPlayer.seekTo(seekPosition);
                        } catch (Exception e) {
                            Log.e("AudioPlayerManager", "Error seeking", e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Génère 100 barres d'amplitude simulées
     */
    private ArrayList<Float> generateRealWaveform(int totalDuration) {
        ArrayList<Float> amps = new ArrayList<>();
        int barCount = 100;

        for (int i = 0; i < barCount; i++) {
            // t runs from 0 to 0.99, so wave1 covers two full sine cycles and wave2 four across
            // the bars.
            float t = (float) i / barCount;

            // Simulation de parole/musique
            double wave1 = Math.sin(t * Math.PI * 4) * 0.5;
            double wave2 = Math.sin(t * Math.PI * 8) * 0.3f;
            double noise = Math.random() * 0.2f;

            double amplitude = noise + (wave2 + wave1);

            // The sum can go negative, so it is clamped at zero; the highest bar later becomes the
            // waveform's normalising maximum.
            amps.add(Math.max(0f, (float) amplitude));
        }

        return amps;
    }

    /**
     * Pause
     */
    public void pause() {
        // Returns early when already paused, so repeated calls leave the icon and updater
        // untouched.
        if (mediaPlayer == null || !playing) return;

        try {
            mediaPlayer.pause();
            playing = false;
            if (playButton != null) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }
            stopProgressUpdates();
        } catch (Exception e) {
            Log.e("AudioPlayerManager", "Error pausing", e);
        }
    }

    /**
     * Lecture
     */
    public void play() {
        if (mediaPlayer == null || playing) return;

        try {
            mediaPlayer.start();
            playing = true;

            if (playButton != null) {
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            }

            // Removing any queued updater before posting keeps a single polling chain, even when
            // play() runs twice.
            stopProgressUpdates();
            handler.post(progressUpdater);
        } catch (Exception e) {
            Log.e("AudioPlayerManager", "Error playing", e);
        }
    }

    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // Once playing is false the Runnable does not repost itself, which ends the chain.
            if (mediaPlayer != null && playing) {
                try {
                    // Integer division truncates, e.g. 45900 ms becomes 45 s.
                    int pos = mediaPlayer.getCurrentPosition() / 1000;

                    if (!seeking) {
                        if (seekBar != null && pos <= durationSeconds) {
                            seekBar.setProgress(pos);
                        }
                        if (timeView != null) timeView.setText(formatTime(pos));

                        // Synchroniser la waveform avec la position
                        if (waveform != null && durationSeconds > 0) {
                            // The guard above avoids dividing by zero; 45 s of 180 s gives 0.25.
                            float prog = (float) pos / durationSeconds;
                            waveform.setProgress(prog);
                        }
                    }

                    // Reposts only on success, so an exception stops polling until the next
                    // play().
                    handler.postDelayed(this, 300);
                } catch (Exception e) {
                    Log.e("AudioPlayerManager", "Error in progress updater", e);
                }
            }
        }
    }

    public final ProgressUpdater progressUpdater = new ProgressUpdater();

    public void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    public void release() {
        stopProgressUpdates();
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e("AudioPlayerManager", "Error releasing MediaPlayer", e);
            }
            // Nulling the player makes later play, pause and loadAudio state checks skip it.
            mediaPlayer = null;
        }
        handler.removeCallbacksAndMessages(null);

        playButton = null;
        seekBar = null;
        timeView = null;
        waveform = null;
        playing = false;
        // Clearing the URL makes button clicks no-ops and lets the next loadAudio reload even the
        // same URL.
        audioUrl = null;
    }

    public void loadAudio(String url) {
        if (url == null || url.isEmpty()) {
            Log.e("AudioPlayerManager", "Invalid audio URL");
            return;
        }

        // A repeated URL toggles playback instead of reloading it.
        if (audioUrl != null && audioUrl.equals(url)) {
            if (playing) {
                pause();
            } else {
                play();
            }
            return;
        }

        this.audioUrl = url;
        stopProgressUpdates();

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            playing = false;
            if (playButton != null) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }

            // reset() returns the player to its idle state, which setDataSource needs after an
            // earlier source.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this)); // Classe externe
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this)); // Classe externe
            mediaPlayer.setOnErrorListener(new AudioErrorListener(this)); // Classe externe
            // Preparation finishes later on the listener; nothing here starts playback, and
            // playing stays false.
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            Log.e("AudioPlayerManager", "Error loading audio", e);
            if (playButton != null) {
                // The message is the localised error prefix followed by the exception text, shown
                // only when a button is bound to supply a Context.
                Toast.makeText(playButton.getContext(), playButton.getContext().getString(R.string.erreur) + e.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public static String formatTime(int secs) {
        // Minutes are not padded and seconds always use two digits: 125 gives "2:05", 3600 gives
        // "60:00".
        return String.format("%d:%02d", secs / 60, secs % 60);
    }
}
