// Library cases cut from src/main/java/app/tasks/RunnableTask.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.os.IBinder;
import android.os.RemoteException;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.chat2.BrowseController;
import chat2.BrowseSession;
import chat2.ListenerRegistry;
import chat2.SessionInfo;
import chat2.SessionUtils;
import chat2.VoiceRecorderCallback;
import fragment.FragmentHost;
import log.Logger;
import app.stream.PlaybackSession;
import stream.StreamSnapshot;
import util.Completion;
    /**
     * map stays null unless case 3 finds marked data. index is the loop counter for case 4 and the
     * default case.
     */
    Map map = null;
    int index = 0;
      /**
       * Case 0 asks the HostActivity in target to rebuild its options menu.
       */
      case 0:
        ((HostActivity) this.target).invalidateOptionsMenu();
        return;
      case 3:
        /**
         * Case 3 clears pending first. Then, under the buffer's lock, it copies the snapshot's
         * entries only if chunks is marked, and unmarks chunks while keeping the same reference.
         * The copy is taken under the snapshot's own lock, so persist runs outside both locks on
         * an unmodifiable map.
         */
        PlaybackSession.Buffer buffer = (PlaybackSession.Buffer) this.target;
        buffer.pending.set(null);
        synchronized (buffer) {
          if (buffer.chunks.isMarked()) {
            StreamSnapshot reference = buffer.chunks.getReference();
            synchronized (reference) {
              map = Collections.unmodifiableMap(new HashMap(reference.entries));
            }
            buffer.chunks.set(buffer.chunks.getReference(), false);
          }
        }
        /**
         * When nothing was marked, nothing is persisted.
         */
        if (map != null) {
          PlaybackSession owner = buffer.owner;
          owner.source.persist(owner.name, map, buffer.highQuality);
          return;
        }
        return;
      case 4:
        /**
         * Case 4 does nothing once the controller has been destroyed.
         */
        BrowseController browseController = (BrowseController) this.target;
        synchronized (browseController.lock) {
          if (browseController.destroyed) {
            return;
          }
        }
        SessionInfo session = browseController.mediaHost.getSession();
        /**
         * Subscribers are notified only when no message 1 is pending and the session matches the
         * request's page id. Each subscriber gets a VoiceRecorderCallback recording whether it
         * holds commands 16 and 17.
         */
        if (!browseController.handler.hasMessages(1) && SessionUtils.isCompatible(session, browseController.request.pageId)) {
          ListenerRegistry<IBinder> listenerRegistry = browseController.registry.listeners;
          List items = listenerRegistry.getItems();
          while (index < items.size()) {
            BrowseSession.BrowseItem browseItem = (BrowseSession.BrowseItem) items.get(index);
            boolean j = listenerRegistry.hasCommand(browseItem, 16);
            boolean j2 = listenerRegistry.hasCommand(browseItem, 17);
            VoiceRecorderCallback voiceRecorderCallback = new VoiceRecorderCallback(session, j, j2, browseItem);
            browseController.notifySubscriber(browseItem, voiceRecorderCallback);
            index++;
          }
          // A RemoteException from the legacy transport is logged rather than thrown, so flush
          // still runs.
          try {
            browseController.legacyHost.transport.sendState(0, session, true, true, 0);
          } catch (RemoteException e) {
            Logger.e("MediaSessionImpl", "Exception in using media1 API", e);
          }
        }
        /**
         * flush runs whenever the controller is not destroyed, even when notification was skipped.
         */
        browseController.flush();
        return;
      case 5:
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        /**
         * Case 5 calls i only when f.a() returns true.
         */
        if (firebaseMessaging.f.a()) {
          firebaseMessaging.i();
          return;
        }
        return;
      case 7:
        ((Completion) this.target).complete(null);
        return;
      default:
        /**
         * The default case walks listeners by index and reads the size once, before the loop.
         */
        ArrayList<FragmentHost.HostListener> listeners = ((FragmentHost) this.target).listeners;
        int size = listeners.size();
        while (index < size) {
          Object listener = listeners.get(index);
          index++;
          // fails fast on a null listener
          ((FragmentHost.HostListener) listener).getClass();
        }
        return;
