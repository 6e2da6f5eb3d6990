/*
 * Bridges media player events to MainActivity. It toggles the playback UI state and starts or
 * stops the periodic progress report. It also resumes a pending podcast at its saved position, and
 * arms or cancels a sleep alarm while isLoadingStations is set. Most callbacks end with
 * MainActivity.updatePlaybackState, so the UI reflects the latest player state. The
 * pending-podcast ids, the progress runnable and its handler, mediaController2 and the sleep timer
 * all live on the activity and are shared with its other code.
 */
package app.ui3;

import android.content.Context;

import androidx.media3.common.Player;
import app.core2.DelayCalculator;
import app.core2.PodcastProgress;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.SleepReceiver;

/** Réagit aux événements du lecteur : état, lecture, métadonnées. */
    public final class PlayerEventListener implements Player.Listener {
        private final MainActivity activity;

        public PlayerEventListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override public void onPlaybackStateChanged(int state) {
            MainActivity act = activity;
            if (state == 4) { // fin de lecture
                act.setPlaybackState(false);
                // The periodic progress task is stopped before the final report, passed true, so
                // no further periodic report follows it.
                act.playPauseRequests.removeCallbacks(act.progressRunnable);
                act.reportPlaybackProgress(true);
            } else if (state == 3) { // prêt
                String podId = act.pendingPodcastId;
                // The resume runs once: it needs a pending id equal to the current podcast, and
                // the pending id is cleared before any seek.
                if (podId != null && act.mediaController2 != null && podId.equals(act.currentPodcastId)) {
                    act.pendingPodcastId = null;
                    PodcastProgress.Entry p = act.getPlayerHelper().findEntry(podId);
                    long saved = 0;
                    // Only IN_PROGRESS entries supply a position; any other state leaves saved at
                    // 0, and then no seek happens.
                    if (PodcastProgress.stateOf(p) == PodcastProgress.ProgressState2.IN_PROGRESS) {
                        saved = p.position;
                    }
                    if (saved > 0) {
                        long mediaDuration = act.mediaController2.getDuration();
                        if (p != null) {
                            long storedDuration = p.duration;
                            // reprise seulement si la durée enregistrée correspond à 5 % près
                            if (PodcastProgress.isValidDuration(storedDuration) && PodcastProgress.isValidDuration(mediaDuration)
                                    && (double) Math.abs(mediaDuration - storedDuration) / storedDuration <= 0.05
                                    && act.mediaController2.getCurrentPosition() < 3000) {
                                act.mediaController2.seekTo(saved);
                            }
                        }
                    }
                }
            }
            MainActivity.updatePlaybackState(act);
        }

        @Override public void onIsPlayingChanged(boolean isPlaying) {
            MainActivity act = activity;
            // The activity's progress runnable and the handler it is posted on; each branch below
            // removes pending copies first.
            Runnable focusTask = act.progressRunnable;
            android.os.Handler handler = act.playPauseRequests;
            act.setPlaybackState(isPlaying);

            if (isPlaying) {
                if (act.isLoadingStations && act.mediaController2 != null) {
                    // The sleep target comes from the current time, position and duration; it is
                    // armed only when it lies in the future.
                    long sleepTarget = DelayCalculator.computeAdjustedTime(System.currentTimeMillis(), act.mediaController2.getCurrentPosition(), act.mediaController2.getDuration());
                    android.app.AlarmManager am = (android.app.AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
                    if (am != null && sleepTarget > System.currentTimeMillis()) {
                        android.app.PendingIntent pi = android.app.PendingIntent.getBroadcast(act, 0, new android.content.Intent(act, SleepReceiver.class), android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT);
                        // setAlarmClock uses the same PendingIntent for firing and for the show
                        // intent. The target saved in prefs_sleep is the value
                        // PlayerMenuClickListener reads to show the remaining sleep time.
                        am.setAlarmClock(new android.app.AlarmManager.AlarmClockInfo(sleepTarget, pi), pi);
                        act.getSharedPreferences("prefs_sleep", 0).edit().putLong("sleep_target_millis", sleepTarget).apply();
                        act.startSleepTimer(sleepTarget);
                    }
                }
            } else {
                Player mc2 = act.mediaController2;
                // isPlaying is also false while buffering with playWhenReady still true; checking
                // getPlayWhenReady limits cancelling to a real pause.
                if (mc2 != null && !mc2.getPlayWhenReady() && act.isLoadingStations) {
                    android.app.AlarmManager am = (android.app.AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
                    // Built with the same request code, intent and flags as when arming, so cancel
                    // matches the alarm that was set.
                    android.app.PendingIntent pi = android.app.PendingIntent.getBroadcast(act, 0, new android.content.Intent(act, SleepReceiver.class), android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT);
                    if (am != null) am.cancel(pi);
                    if (act.sleepTimer != null) act.sleepTimer.cancel();
                }
            }

            if (isPlaying) {
                handler.removeCallbacks(focusTask);
                // Runs the progress task once at once after removing any queued copy, so the
                // direct call does not sit beside a pending one.
                focusTask.run();
            } else {
                handler.removeCallbacks(focusTask);
                // false marks this report as a pause, unlike the true sent when playback ends.
                act.reportPlaybackProgress(false);
            }
            MainActivity.updatePlaybackState(act);
        }

        @Override public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            MainActivity.updatePlaybackState(activity);
        }

        @Override public void onPlayerError(PlaybackException error) {
            MainActivity act = activity;
            act.selectedTabIndex = error.errorCode;
            MainActivity.updatePlaybackState(act);
        }

        @Override public void onMediaMetadataChanged(MediaMetadata metadata) {
            activity.onMediaMetadataChanged(metadata);
        }

        @Override public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            MainActivity act = activity;
            // Changing to another media item cancels the sleep timer whenever isLoadingStations is
            // set.
            if (act.isLoadingStations) {
                MainActivity.cancelSleepTimer(act);
            }
        }
    }
