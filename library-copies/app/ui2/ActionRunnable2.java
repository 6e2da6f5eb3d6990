// Cases cut from src/main/java/app/ui2/ActionRunnable2.java (not built). The browse constructor and cases 2, 3
// and 5 are media3 (browse-controller runnables, DefaultAudioSink release via the event dispatcher), merged by
// R8. Case 6 goes with them: no caller passes kind 6 and app.loader.UriLoader exists nowhere, in the app or a
// served library.
import android.net.Uri;
import android.os.Handler;
import app.chat.BackgroundTask;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.loader.UriLoader;
import app.playback.MediaSessionHolder;
import app.playback.PlaybackRenderer;
import app.playback.PlayerEvent;
import app.playback.SessionOwner;

    public ActionRunnable2(BrowseController browseController, BrowseItem.Entry entry, Runnable runnable) {
        this(3, browseController, runnable);
    }

            case 2:
                BrowseController browseController = (BrowseController) obj2;
                BrowseItem.Entry entry = (BrowseItem.Entry) obj;
                if (!browseController.isReleased()) {
                    browseController.dispatchEntry(entry);
                    return;
                }
                return;
            case 3:
                Runnable runnable = (Runnable) obj;
                runnable.run();
                return;
            case 5:
                SessionOwner sessionOwner = (SessionOwner) obj2;
                PlayerEvent playerEvent = (PlayerEvent) obj;
                MediaSessionHolder mediaSessionHolder = ((PlaybackRenderer.SinkListener) sessionOwner).this$0.sessionHolder;
                Handler handler = mediaSessionHolder.handler;
                if (handler != null) {
                    handler.post(new BackgroundTask(6, mediaSessionHolder, playerEvent));
                    return;
                }
                return;
            case 6:
                UriLoader.Request request = (UriLoader.Request) obj2;
                Uri uri = (Uri) obj;
                request.busy = false;
                request.handleUri(uri);
                return;
