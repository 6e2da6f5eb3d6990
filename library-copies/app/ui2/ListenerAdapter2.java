// Library methods cut from src/main/java/app/ui2/ListenerAdapter2.java (not built): a media3-session
// remote task (ServiceConnectionCallback.onRemoteResult) and media3 Player.Listener events (invoke,
// ListenerRegistry.StateCallback), merged by R8.
import android.os.RemoteException;
import app.chat2.DataHolder;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteSession;
import app.playback.ListenerRegistry;
import app.player.MediaItemBuilder;
import app.player.PlayerEvents;

    @Override
    public void onRemoteResult(final RemoteCallbackBinder remoteCallbackBinder, final int n) throws RemoteException {
        // The result is sent with the remote session's token and the caller's sequence number.
        remoteCallbackBinder.sendResult(((RemoteSession)this.target).token, n);
    }

    @Override
    public void invoke(final Object o) {
        // The cast happens before the switch, so an argument that is not a ResultListener throws
        // for every kind.
        final PlayerEvents.ResultListener resultListener = (PlayerEvents.ResultListener)o;
        // Kind 3 passes the target itself as the changed media item. Every other kind passes the
        // data of the DataHolder.
        switch (this.kind) {
            case 3: {
                resultListener.onMediaItemChanged((MediaItemBuilder)this.target);
                break;
            }
            default: {
                resultListener.onDataChanged(((DataHolder)this.target).data);
                break;
            }
        }
    }
