// Library cases cut from src/main/java/app/ui2/CompositeListener.java (not built; see README.md, 'Library code moved aside')
// consume (media3 caption/SEI reader), perform/run (media3 MediaLibraryService browse clients), execute (media3 session remote controller binder), invoke (media3 ListenerSet event), onSuccess (androidx.credentials play-services HiddenActivity)
// lines 4-4
import android.os.RemoteException;
// lines 9-9
import androidx.credentials.playservices.HiddenActivity;
// lines 12-12
import com.google.android.gms.tasks.OnSuccessListener;
// lines 32-39
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.DataHolder;
import app.chat2.Holder;
import app.chat2.ListUtils;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteController;
import app.chat2.RequestBottomSheetHost;
// lines 41-41
import app.func.ResultHandler;
// lines 44-45
import app.media.ByteReader;
import app.media.ListenerGroup;
// lines 52-55
import app.parsing.CaptionReader;
import app.player.MediaPlayer2;
import app.queue.ReorderQueue;
import app.result.Empty;
// lines 57-57
import app.stream.StreamReader;
// lines 171-174
    @Override
    public void consume(long j, ByteReader byteReader) {
        // The timestamp and byte reader are handed unchanged to CaptionReader.consume, together
        // with the outputs of the StreamReader held in source. A source of another type throws
        // ClassCastException.
        CaptionReader.consume(j, byteReader, ((StreamReader) this.source).outputs);
    }
// lines 214-249
    @Override
    public Object perform(BrowseController controller, BrowseItem.ClientEntry entry, int i) {
        ListUtils.Handler handler = (ListUtils.Handler) this.source;
        Empty empty = Empty.INSTANCE;
        // Once the controller is closed, nothing is sent. Otherwise the handler runs for the owner
        // and entry, and then a Holder(0) result goes out for index i. Both paths return
        // Empty.INSTANCE.
        if (!controller.isClosed()) {
            handler.handle(controller.owner, entry);
            ListUtils.sendResult(entry, i, new Holder(0));
        }
        return Empty.INSTANCE;
    }

    @Override
    public void execute(RemoteCallbackBinder remoteCallbackBinder, int i) throws RemoteException {
        // Kind 13 holds a RemoteController and sends through its stub. Every other kind holds a
        // Connection and sends through its outer controller's stub with null arguments.
        switch (this.kind) {
            case 13:
                remoteCallbackBinder.sendRequest(((RemoteController) this.source).stub, i);
                return;
            default:
                RemoteController.Connection connection = (RemoteController.Connection) this.source;
                remoteCallbackBinder.sendRequestWithArgs(connection.outer.stub, i, null);
                return;
        }
    }

    @Override
    public void invoke(Object object) {
        // The switch has only a default branch, so every kind reports the DataHolder's mode to the
        // listener.
        switch (this.kind) {
            default:
                ((MediaPlayer2.ResultListener) object).onModeChanged(((DataHolder) this.source).mode);
        }
    }
// lines 256-267
    @Override
    public void run(BrowseItem.ClientEntry entry) {
        ((RequestBottomSheetHost) this.source).browser.removeClient(entry, true);
    }

    @Override
    public void onSuccess(Object object) {
        // The success value is passed unchanged to the ResultHandler held in source.
        ResultHandler resultHandler = (ResultHandler) this.source;
        int ignored = HiddenActivity.c;
        resultHandler.invoke(object);
    }
