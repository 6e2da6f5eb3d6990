// Library members cut from src/main/java/app/ui2/EventHandler.java (not built): a transport-runtime
// WorkInitializer critical section (call, SyncGuard.CriticalTask), media3-session remote and
// listener lambdas under invented names (onResult, invoke, onItemClick) and the androidx.credentials
// HiddenActivity onSuccess branch (default of onSuccess), merged by R8.
import android.os.RemoteException;
import androidx.credentials.playservices.HiddenActivity;
import app.chat2.BrowseItem;
import app.chat2.ChatController;
import app.chat2.DataHolder;
import app.chat2.RemoteCallbackBinder;
import app.chat2.ServiceConnections;
import app.player.MediaPlayer2;
import callbacks.ResultHandler;
import sync.DataSync;
import syncdata.SyncItem;
import syncguard.SyncGuard;
import java.util.Iterator;
import listeners.StringListener;
import state.StateHolder.StateCallback;

    @Override
    public Object call() {
        DataSync dataSync = (DataSync) this.target;
        Iterator it = dataSync.source.items().iterator();
        while (it.hasNext()) {
            // Copies every source item into the sink, each with the argument 1. The method always
            // returns null.
            dataSync.sink.add((SyncItem) it.next(), 1);
        }
        return null;
    }

    @Override
    public void onResult(RemoteCallbackBinder remoteCallbackBinder, int i) throws RemoteException {
        remoteCallbackBinder.sendResult(((ServiceConnections.ServiceConnectionHelper) this.target).holder.binder, i, null);
    }

    @Override
    public void invoke(Object obj) {
        ((MediaPlayer2.ResultListener) obj).onResult(((DataHolder) this.target).payload);
    }

    @Override
    public void onItemClick(BrowseItem.ItemListener itemListener) {
        ((ChatController) this.target).chatFragment.messages.loadMore();
    }

            // Every other type passes obj unchanged to the ResultHandler.
            default:
                ResultHandler resultHandler = (ResultHandler) target;
                int flag = HiddenActivity.c;
                resultHandler.invoke(obj);
                return;
