// Library members cut from src/main/java/app/ui2/MultiTargetCallback.java (not built): the
// firebase-messaging FirebaseMessagingRegistrar component factory (lookupComponent), media3 listener
// and session lambdas under invented names (invoke, resolveCompletion, onConnectionChanged) and the
// androidx.credentials HiddenActivity begin-sign-in failure (onFailure), merged by R8.
import android.os.ResultReceiver;
import androidx.credentials.playservices.HiddenActivity;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.ChatSnapshot;
import app.chat2.ChatSnapshotUtils;
import app.chat2.ConnectionState;
import app.chat2.ConnectionWatcher;
import app.chat2.DataHolder;
import app.chat2.ListUtils;
import app.components.ComponentKey;
import app.components.ComponentLookup;
import app.components.ComponentRequest;
import app.credentials.RetryCodes;
import app.events.StateHolder;
import app.kotlinutil.KotlinUtils;
import app.playback.MediaUtils;
import app.player.MediaItem;
import app.player.MediaPlayer2;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

    /**
     * Forwards the stored key and the request to FirebaseMessagingRegistrar.a and returns its
     * result.
     */
    @Override
    public Object lookupComponent(ComponentRequest componentRequest) {
        ComponentKey componentKey = (ComponentKey) this.target;
        return FirebaseMessagingRegistrar.a(componentKey, componentRequest);
    }

    /**
     * Passes only the holder's value, read at call time, not the holder itself.
     */
    @Override
    public void invoke(Object obj) {
        DataHolder dataHolder = (DataHolder) this.target;
        ((MediaPlayer2.ResultListener) obj).deliver(dataHolder.value);
    }

    /**
     * Converts the stored item with MediaUtils.toPlaybackUri and resolves it against ref on the
     * controller.
     */
    @Override
    public Object resolveCompletion(BrowseController controller, BrowseItem.Ref ref, int i) {
        MediaItem item = (MediaItem) this.target;
        return controller.resolve(ref, MediaUtils.toPlaybackUri(item));
    }

    /**
     * Replaces the snapshot only when the state is connected with an empty pending queue, and the
     * new snapshot has a higher version and passes ChatSnapshotUtils.isNewer. If the current
     * version is 3, a new version 4 updates when isNewer agrees, and a new version 3 is ignored.
     */
    @Override
    public void onConnectionChanged(ConnectionState state) {
        ChatSnapshot newSnapshot = (ChatSnapshot) this.target;
        if (state.isConnected() && state.pendingQueue.isEmpty()) {
            ChatSnapshot current = state.snapshot.current;
            if (current.version < newSnapshot.version && ChatSnapshotUtils.isNewer(newSnapshot, current)) {
                state.snapshot = state.snapshot.update(newSnapshot);
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        HiddenActivity hiddenActivity = (HiddenActivity) this.target;
        int i = HiddenActivity.c;
        KotlinUtils.checkParameter(exception, "e");
        // Only an ApiException whose status code is in RetryCodes.codes maps to GET_INTERRUPTED.
        // Every other ApiException, and every other exception type, maps to GET_NO_CREDENTIALS.
        String str = exception instanceof ApiException ?
                RetryCodes.codes.contains(Integer.valueOf(
                        ((ApiException) exception).getStatusCode())) ?
                        "GET_INTERRUPTED" : "GET_NO_CREDENTIALS" : "GET_NO_CREDENTIALS";
        // The receiver is passed to checkNotNull before the result is sent back through
        // hiddenActivity.a.
        ResultReceiver resultReceiver = hiddenActivity.a;
        KotlinUtils.checkNotNull(resultReceiver);
        // A null exception message is appended as the text null by string concatenation.
        hiddenActivity.a(resultReceiver, str, "During begin sign in, failure response from one tap: " + exception.getMessage());
    }
