/*
 * Plays a radio stream as a wake-up alarm inside a foreground service, with a looping local sound
 * at full alarm volume as the fallback. onStartCommand resolves a stream URL from the station
 * list, posts the foreground notification, resets the player state and posts a task to run 12 s
 * later. It then either starts asynchronous preparation of the stream or calls playFallbackSound
 * when the network or the URL is unusable. The prepared and error listeners, the delayed task and
 * the fallback path share mediaPlayer, prepared and fallbackStarted. onDestroy stops and releases
 * the player and drops the pending task.
 */
package com.talnodor.slyradiotv;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.material.datepicker.h_2;
import com.talnodor.player.StationRepository;
import com.talnodor.player.StationRepository.Station2;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

import config.AppConfig2;
import app.core2.MainThreadHandler;
import app.ui3.AlarmErrorListener;
import app.ui3.AlarmPreparedListener;

public class AlarmService extends Service {
    public static final int idleState = 0;
    // ============================================================

    // ÉTAT LOCAL
    // ============================================================
    public MediaPlayer mediaPlayer;
    /**
     * Carries the delayed 12 s task; clearing its callbacks in onStartCommand and onDestroy keeps
     * an earlier task from acting on a new or released player.
     */
    public final MainThreadHandler handler = new MainThreadHandler();
    /**
     * Makes playFallbackSound run at most once per start command, whichever path triggers it
     * first.
     */
    public boolean fallbackStarted = false;
    /** Set once the stream is prepared (AlarmPreparedListener); the 12 s timeout reads it. */
    public boolean prepared = false;

    /**
     * A stream that fails to play (AlarmErrorListener) is replaced by the local alarm sound.
     */
    public final void handlePlayerError() {
        // Because playFallbackSound checks fallbackStarted, an error that arrives after another
        // path already switched to the local sound changes nothing.
        playFallbackSound();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // The player is null when no start command has run yet.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Drops the pending 12 s task so it cannot run after the player has been released.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ============================================================

    // ÉVÉNEMENTS SERVICE
    // ============================================================
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String slugOfFirstStation; // <flux à jouer>
        String finalStreamValue; // <nom de flux au final>
        boolean stationMatched = false;

        // A null intent leaves the name null, which is handled the same way as a missing extra.
        finalStreamValue = (intent != null) ? intent.getStringExtra("stream") : null; // <stream initial depuis l'intent>

        ArrayList<Station2> stationsList = StationRepository.loadStations(this); // <stations chargées via repository>

        slugOfFirstStation = null;     // <par défaut, on n'a pas encore de slug>

        // The match is an exact, case-sensitive comparison with s.name, and the first matching
        // station wins.
        if (finalStreamValue != null) {
            for (Station2 s : stationsList) {

                // Stations are matched by display name. The matched station's stream URL is what is
                // later passed to setDataSource.
                if (finalStreamValue.equals(s.name)) {
                    slugOfFirstStation = s.streamUrl;
                    stationMatched = true;
                    break;
                }
            }
        }
        // Sans station correspondante, on prend la première de la liste
        if (!stationMatched && !stationsList.isEmpty()) {
            Station2 chosenStation = stationsList.get(0);

            slugOfFirstStation = chosenStation.streamUrl;
        }
        // The default name only feeds the notification text; it does not change the URL chosen
        // above. The notification also shows the requested name when the first station was
        // substituted.
        if (finalStreamValue == null) {
            finalStreamValue = AppConfig2.getDefaultStreamName();
        }


        // <========================================>
        // <PRÉPARATION NOTIFICATION FOREGROUND>
        NotificationChannel channel =
                new NotificationChannel(
                        "alarm_channel",
                        getString(R.string.r_veil_sly_radio),
                        NotificationManager.IMPORTANCE_HIGH
                );

        // Creating the channel on every start is harmless, because an existing channel keeps the
        // settings the user chose for it.
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "alarm_channel");

        builder.setContentTitle(
                getString(R.string.sly_radio_r_veil_en_cours));

        builder.setContentText(
                getString(R.string.lecture_de) + finalStreamValue);

        builder.setSmallIcon(
                R.drawable.ic_alarm);

        builder.setPriority(
                NotificationCompat.PRIORITY_HIGH);

        builder.setCategory(
                NotificationCompat.CATEGORY_ALARM);


        // startForeground must follow startForegroundService quickly. The fixed id 1001 means a
        // second start replaces the same notification.
        startForeground(1001, builder.build());


        // =========================
        // <INITIALISATION MEDIAPLAYER>
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        handler.removeCallbacksAndMessages(null);
        fallbackStarted = false;
        prepared = false;
        mediaPlayer = new MediaPlayer();
        // Alarm usage makes playback follow the alarm volume rather than the media volume.
        mediaPlayer.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
        );
        final String finalSlugOfFirstStation = slugOfFirstStation;

        // Tâche différée de 12 s
        Runnable timeoutRunnable = new h_2(this, 3);

        // The delay is counted from here, before the network checks, so it also covers the time
        // taken to prepare the stream.
        handler.postDelayed(timeoutRunnable, 12000);


        // <========================================>
        // <VÉRIFICATION RÉSEAU AVANT LECTURE>
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); // <gestionnaire réseau>

        // Each failure to obtain network information plays the local sound at once instead of
        // waiting for the timeout.
        if (cm == null) {
            playFallbackSound(); // <pas de ConnectivityManager>
            return Service.START_NOT_STICKY;
        }

        Network network = cm.getActiveNetwork();
        if (network == null) {
            playFallbackSound(); // <aucun réseau actif>
            return Service.START_NOT_STICKY;
        }

        NetworkCapabilities nc =
                cm.getNetworkCapabilities(network);

        if (nc == null) {
            playFallbackSound(); // <pas de capacités réseau>
            return Service.START_NOT_STICKY;
        }

        // Both capabilities are required: INTERNET alone does not mean the connection was verified
        // as working, as behind a captive portal.
        boolean isValidated =
                nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        boolean isInternet =
                nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        if (isValidated && isInternet &&
                finalSlugOfFirstStation != null) {

            // prepareAsync returns immediately and its outcome arrives through
            // AlarmPreparedListener or AlarmErrorListener. An exception thrown synchronously here,
            // such as for a malformed URL, goes straight to the fallback.
            try {
                mediaPlayer.setDataSource(finalSlugOfFirstStation);
                mediaPlayer.setOnPreparedListener(new AlarmPreparedListener(this));
                mediaPlayer.setOnErrorListener(new AlarmErrorListener(this));
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                playFallbackSound(); // <erreur préparation / lecture>
            }
        } else {
            playFallbackSound(); // <réseau HS ou slug null -> fallback>
        }

        return Service.START_NOT_STICKY;
    }

    // ============================================================

    // MÉTHODES
    // ============================================================
    public final void playFallbackSound() { // <lecture son local en fallback>
        // The guard keeps the sound from restarting when more than one path asks for it: the error
        // listener, the delayed task or a network check.
        if (fallbackStarted)
            return;
        fallbackStarted = true;

        try {
            // reset returns the player to the idle state, whatever state the stream attempt left
            // it in, because setDataSource requires that state.
            mediaPlayer.reset();

            AssetFileDescriptor afd =
                    getResources().openRawResourceFd(R.raw.alarm_fallback);

            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            afd.close();

            // Looping keeps the sound going until the service is destroyed. prepare is synchronous
            // here because the file is local.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();

            final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                final int STREAM_ALARM = AudioManager.STREAM_ALARM;
                final int maxVolume =
                        audioManager.getStreamMaxVolume(STREAM_ALARM);
                int maxVolume2;

                maxVolume2 = maxVolume;

                // Volume max
                audioManager.setStreamVolume(
                        STREAM_ALARM,
                        maxVolume2,
                        0
                );
            }
        } catch (Exception e) {
            // A failure is only logged. fallbackStarted stays true, so no later path retries the
            // sound.
            Log.e("AlarmService", "Erreur lecture fallback local", e);
        }
    }

}
