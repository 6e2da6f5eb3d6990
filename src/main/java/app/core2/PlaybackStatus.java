package app.core2;

/**
 * One state for the player panel, derived from the media controller by
 * MainActivity.updatePlaybackState: what the spinners, labels and play/pause icons show.
 */
public enum PlaybackStatus {
    IDLE,
    LOADING,
    PLAYING,
    PAUSED,
    ERROR,
    OFFLINE
}
