package app.ui2;

import app.ui.EphemerideAdapter;

/**
 * The field names fit only i(). accept() and g() cast both fields to other types, so each instance
 * serves just one interface. accept() hands a page to the paging adapter it was built with (the
 * ephemeride events or birthdays), under the view's lifecycle.
 */
public final class PlaybackSurfaceCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final Object sessionId;
    public final Object surface;

    public PlaybackSurfaceCallback(Object obj, Object obj2) {
        this.sessionId = obj;
        this.surface = obj2;
    }

    @Override
    public void accept(Object obj) {
        ((androidx.paging.PagingDataAdapter) this.sessionId).submitData((androidx.lifecycle.Lifecycle) this.surface, (androidx.paging.PagingData) obj);
    }
}
