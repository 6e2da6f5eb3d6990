package app.core2;

/**
 * What one card of the home live carousel shows: a status, the show on air (only with
 * LIVE_WITH_SHOW) and the action its button offers. LiveCardPagerAdapter picks subtitles and
 * button labels by the ordinals of both enums, so their order is fixed.
 */
public final class LiveCardState {
    public enum Status { LIVE_WITH_SHOW, LIVE_NO_INFO, OFFLINE, NO_STREAM }

    public enum Action { PLAY, PAUSE, LOADING, DISABLED_OFFLINE, DISABLED_NO_STREAM }

    public final Status status;
    public final String showName;
    public final Action action;

    public LiveCardState(Status status, String showName, Action action) {
        this.status = status;
        this.showName = showName;
        this.action = action;
    }

    /** The stream is live, whether or not the now-playing text names a show. */
    public boolean isOnAir() {
        return status == Status.LIVE_WITH_SHOW || status == Status.LIVE_NO_INFO;
    }
}
