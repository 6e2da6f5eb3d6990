/*
 * Screen for recording a voice message into a temporary 3GP file in the cache, then playing it
 * back, sharing it or sending it. Recording state is held in recorder, isRecording, the three ring
 * animators and amplitudeRunnable, and playback state in player and isPlaying. The click listeners
 * attached in onCreate drive these fields. stopRecording and stopPlayback are the shared teardown
 * paths and are also called from onStop. The play, send and share buttons stay disabled from
 * onCreate until stopRecording re-enables them.
 */
package com.talnodor.slyradiotv;

import androidx.appcompat.app.AppCompatActivity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.datepicker.x_2;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.slywebradio.R;

import app.ui2.ActionClickListener;
import app.ui2.ClickDispatcher4;
import app.ui2.ClickHandler2;
import app.ui2.MenuClickListener;
import app.ui3.AmplitudeAnimator;
import app.core2.MainThreadHandler;

import java.io.File;

// Gère l'enregistrement audio avec animations modernes Material 3

public class AudioRecorderActivity extends AppCompatActivity {
    public static final int initialState = 0;
    public String outputFile = null; // Chemin du fichier enregistré

    public MediaRecorder recorder;
    public MediaPlayer player;
    public boolean isRecording = false;
    public boolean isPlaying = false;
    public boolean permissionAsked = false;
    // Set while a dedication upload is in flight, so a second tap cannot send it twice.
    public boolean isSending = false;

    public ImageButton retour5;
    public ImageView recordIcon;
    public MaterialCardView micContainer;
    public MaterialButton btnPlay, btnSend, btnShare;
    public Chronometer chronometer;
    public TextView statusText;
    public ImageView circle1, circle2, circle3;

    public ObjectAnimator anim1, anim2, anim3;
    public final MainThreadHandler handler = new MainThreadHandler();
    /**
     * The task is posted on handler elsewhere; stopRecording removes any pending run of it.
     */
    public AmplitudeAnimator amplitudeRunnable;

    // Crée un animateur de pulsation pour un cercle donné
    public static ObjectAnimator createPulseAnimator(View view, long duration) {
        // Each cycle grows the view to twice its size while fading it from 60% opacity to
        // transparent, then jumps back and repeats until the animator is cancelled.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 2f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 2f),
                PropertyValuesHolder.ofFloat("alpha", 0.6f, 0f)
        );
        anim.setDuration(duration);
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setRepeatMode(ObjectAnimator.RESTART);
        return anim;
    }

    // Active ou désactive les boutons selon l'état
    public final void setControlsEnabled(boolean enabled) {
        btnPlay.setEnabled(enabled);
        btnSend.setEnabled(enabled);
        btnShare.setEnabled(enabled);

        // Disabled buttons are drawn at half opacity so they look greyed out.
        float alpha = enabled ? 1f : 0.5f;
        btnPlay.setAlpha(alpha);
        btnSend.setAlpha(alpha);
        btnShare.setAlpha(alpha);
    }

    // Affiche un message via Snackbar
    public final void showSnackbar(String message, boolean success) {
        Snackbar snack = Snackbar.make(
                findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
        );
        // Only success gets a green background; a failure keeps the default Snackbar colour.
        if (success) {
            snack.setBackgroundTint(
                    ContextCompat.getColor(this, android.R.color.holo_green_dark)
            );
        }
        snack.show();
    }

    // Lance les animations des cercles pendant l'enregistrement
    public final void startPulseAnimations() {
        circle1.setVisibility(View.VISIBLE);
        circle2.setVisibility(View.VISIBLE);
        circle3.setVisibility(View.VISIBLE);

        // The different durations (1.0, 1.3 and 1.6 s) put the three rings out of phase, so they
        // ripple outward instead of pulsing together.
        anim1 = createPulseAnimator(circle1, 1000);
        anim2 = createPulseAnimator(circle2, 1300);
        anim3 = createPulseAnimator(circle3, 1600);

        anim1.start();
        anim2.start();
        anim3.start();
    }

    // Stoppe la lecture audio
    public final void stopPlayback() {
        if (player != null) {
            // Nulling the player after release lets the next playback create a fresh one and makes
            // a repeated call harmless.
            player.release();
            player = null;
        }
        isPlaying = false;
        // The icon and status text are reset even when no player existed.
        btnPlay.setIconResource(R.drawable.ic_play);
        statusText.setText(R.string.pr_t_envoyer);
    }

    // Stoppe l'enregistrement audio
    public final void stopRecording() {

        // All teardown sits inside this null check, so calling the method when nothing is
        // recording changes nothing.
        if (recorder != null) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when recording is stopped right after it starts. Catching it lets release
            // and the UI reset still run.
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.e("AudioRecorder", "Erreur arret enregistrement", e);
            }
            recorder.release();

            recorder = null;
            isRecording = false;
            statusText.setText(R.string.enregistrement_termin);
            recordIcon.setImageResource(R.drawable.ic_mic);
            micContainer.setCardBackgroundColor(
                    ContextCompat.getColor(this, R.color.colorPrimary)
            );

            chronometer.stop();

            // The pulse animators repeat forever, so they must be cancelled explicitly before the
            // rings are hidden.
            if (anim1 != null) anim1.cancel();
            if (anim2 != null) anim2.cancel();
            if (anim3 != null) anim3.cancel();

            circle1.setVisibility(View.INVISIBLE);
            circle2.setVisibility(View.INVISIBLE);
            circle3.setVisibility(View.INVISIBLE);

            // A recording now exists, so it can be played, sent or shared.
            setControlsEnabled(true);

            handler.removeCallbacks(amplitudeRunnable);
            // Once the amplitude task is removed, the mic card animates back to its normal scale
            // over 200 ms.
            micContainer.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }

    // Initialisation de l'activité
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recorder); // Layout XML associé

        // Préparer le fichier temporaire pour sauvegarder l'enregistrement
        File dir = getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache is used in that case.
        if (dir == null) dir = getCacheDir();
        // The file name is fixed, so the path is the same on every launch.
        outputFile = dir.getAbsolutePath() + "/audiorecord_temp.3gp";

        retour5 = findViewById(R.id.btnBack);
        recordIcon = findViewById(R.id.btnStartRecording);
        micContainer = findViewById(R.id.cardMicContainer);
        btnPlay = findViewById(R.id.btnPlayAudio);
        btnSend = findViewById(R.id.btnSendDedication);
        btnShare = findViewById(R.id.btnShareAudio);
        chronometer = findViewById(R.id.chronometer);
        statusText = findViewById(R.id.statusTextView);

        circle1 = findViewById(R.id.imgCircle1);
        circle2 = findViewById(R.id.imgCircle2);
        circle3 = findViewById(R.id.imgCircle3);

        // There is nothing to play, send or share until a recording has been made.
        setControlsEnabled(false);

        // Fermer l'activité au clic sur retour5
        retour5.setOnClickListener(new ClickDispatcher4(this, 8));

        // Lancer ou arrêter l'enregistrement au clic sur l'icône micro
        recordIcon.setOnClickListener(new x_2(this, 11));

        // Jouer ou arrêter la lecture de l'enregistrement
        btnPlay.setOnClickListener(new ClickHandler2(this, 10));

        // Partager l'enregistrement via d'autres applications
        btnShare.setOnClickListener(new MenuClickListener(this, 5));

        // Envoyer ou valider l'action
        btnSend.setOnClickListener(new ActionClickListener(this, 9));
    }

    // Gestion du résultat de demande permission audio
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty grantResults means the request was interrupted,
        // and no message is shown then.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSnackbar(getString(R.string.micro_autoris), true);
            } else {
                showSnackbar(getString(R.string.micro_refus), false);
            }
        }
    }

    // Nettoyage lors de l'arrêt de l'activité
    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen ends any ongoing recording or playback, so the recorder and player
        // are released.
        if (isRecording) stopRecording();
        if (isPlaying) stopPlayback();
    }
}
