/*
 * Completes a pending future with a library item-list result built from the received list and the
 * stored params.
 */
package app.library;

import androidx.media3.session.MediaLibraryService.LibraryParams;
import com.google.common.util.concurrent.SettableFuture;
import androidx.media3.session.LibraryResult;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.Consumer;

/**
 * Wraps a list of items into a library result and hands it to the listener.
 */
public final class ScheduleResultConsumer implements Consumer {
    /**
     * Despite the names, listener holds the future and callback holds the LibraryParams.
     */
    public final SettableFuture listener;
    public final LibraryParams callback;

    public ScheduleResultConsumer(SettableFuture listener, LibraryParams callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        List rawList = (List) value;
        // ImmutableList.copyOf takes a snapshot of the list and throws NullPointerException on a
        // null element, in which case the future is not set here.
        LibraryResult pageResult = LibraryResult.ofItemList(ImmutableList.copyOf(rawList), callback);
        listener.set(pageResult);
    }
}
