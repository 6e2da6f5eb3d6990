/*
 * Receives a result list, tells the controller how many items were found for the parent id, then
 * completes the waiting future with an empty success result. Failures while notifying are
 * swallowed, so a failed notification still lets the future complete.
 */
package app.library;

import androidx.media3.session.MediaLibraryService.LibraryParams;
import com.google.common.util.concurrent.SettableFuture;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.MediaLibraryService.MediaLibrarySession;

import android.text.TextUtils;

import java.util.List;
import java.util.function.Consumer;

import androidx.media3.session.MediaSession;

/**
 * Propage le nombre de resultats obtenus pour parentId, puis complete le futur.
 */
public final class BrowseResultConsumer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        MediaLibrarySession currentSession = this.session;
        MediaSession.ControllerInfo controller = this.requestKey;
        String currentParentId = this.parentId;
        LibraryParams currentOptions = this.options;
        List items = (List) result;

        try
        {
            // A null result makes size() throw inside the try, so it is handled like any other
            // notification failure.
            int itemCount = items.size();
            // These getClass() calls act as null checks: a null session or controller throws
            // NullPointerException, which the catch swallows, and the notification is skipped.
            currentSession.getClass();
            controller.getClass();

            // A null or empty parent id is rejected here; the exception is caught, so no
            // notification is sent but the future is still set.
            if (TextUtils.isEmpty(currentParentId))
            {
                throw new IllegalArgumentException();
            }

            currentSession.notifySearchResultChanged(controller, currentParentId, itemCount, currentOptions);
        }
        catch (RuntimeException ignored)
        {
        }

        // The future gets ofVoid whether or not the notification ran, and the item count is never
        // returned through it.
        LibraryResult done = LibraryResult.ofVoid();
        this.future.set(done);
    }

    public final MediaLibrarySession session;
    public final MediaSession.ControllerInfo requestKey;
    public final String parentId;
    public final LibraryParams options;
    public final SettableFuture future;

    public BrowseResultConsumer(MediaLibrarySession session,
                           MediaSession.ControllerInfo requestKey,
                           String parentId,
                           LibraryParams options,
                           SettableFuture future)
    {
        this.session = session;
        this.requestKey = requestKey;
        this.parentId = parentId;
        this.options = options;
        this.future = future;
    }
}
