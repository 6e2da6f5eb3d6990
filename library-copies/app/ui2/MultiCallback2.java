// Library members cut from src/main/java/app/ui2/MultiCallback2.java (not built): media3-session
// command dispatch (dispatch), media3 Player.Listener events (invoke), a media3 browser listener
// notification (run) and the analytics-event constructor (StatsListener), merged by R8.
import android.os.RemoteException;
import java.util.List;
import app.callbacks.EventCallback;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.DataHolder;
import app.chat2.RequestBottomSheetHost;
import app.engine.PlaybackStatus;
import app.media.ListenerGroup;
import app.player.MediaPlayer2;
import app.player.PlaybackInfo;
import app.stats.StatsListener;

    /**
     * Hands the int argument and source, cast to MediaPlayer2.CommandSet, to the listener. A
     * RemoteException from it propagates.
     */
    @Override
    public void dispatch(BrowseItem.CommandListener commandListener, int i) throws RemoteException {
        commandListener.onCommands(i, (MediaPlayer2.CommandSet) this.source);
    }

    /**
     * kind chooses both the listener method and how source is cast. Any kind other than 4, 5 and 6
     * falls to the default, which expects a PlaybackInfo.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 4:
                ((MediaPlayer2.ResultListener) obj).onStatusChanged(((PlaybackStatus) this.source).status);
                return;
            // Only dereferences the listener and never reads source, so nothing is delivered.
            case 5:
                ((StatsListener) obj).getClass();
                return;
            case 6:
                ((MediaPlayer2.ResultListener) obj).onStateChanged(((DataHolder) this.source).state);
                return;
            default:
                ((MediaPlayer2.ResultListener) obj).onPlaybackInfoChanged((PlaybackInfo) this.source);
                return;
        }
    }

    /**
     * Notifies the listeners of the host's browser on every call, whatever clientEntry is.
     */
    @Override
    public void run(BrowseItem.ClientEntry clientEntry) {
        ((RequestBottomSheetHost) this.source).browser.listeners.notifyChanged();
    }

    /**
     * Sets kind 5, so invoke takes the branch that never reads the stored list.
     */
    public MultiCallback2(StatsListener.EventInfo eventInfo, List list) {
        this.kind = 5;
        this.source = list;
    }
