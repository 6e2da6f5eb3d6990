// Library cases cut from src/main/java/app/ui/MiscUtils.java (not built; see README.md, 'Library code moved aside')
// lines 5-7
import com.google.android.gms.internal.cast.zztc;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
// lines 9-31
import com.google.android.recaptcha.internal.zzjg;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import app.player.IntSparseSet;
import app.player.MediaPlayer2;
import component.Container;
import component.InstanceFactory;
import encoding.Encodings;
import extractor.ExtractorProvider;
import extractor.MediaExtractor;
import formats.FormatExtractor;
import listeners.ListenerGroup;
import mapping.TypeBinding;
import reports.SessionRequest;
import sessions.SessionEvent;
import sessions.SessionEvents;
import setup.DeferredComponent;
import transforms.ValueTransformer;
import util.callback.AsyncResult;
import util.callback.ResultCallback;

import java.io.File;
import java.util.HashMap;
// lines 33-36
/**
 * Each interface method here stands alone and shares no state. The constructor argument is
 * ignored.
 */
// lines 38-46
    public MiscUtils(Object unused) {
    }

    /**
     * Adds first and second to Q's result for value in plain int arithmetic, which wraps on
     * overflow.
     */
    public static int sumWithBase(int value, int first, int second) {
        return androidx.datastore.preferences.protobuf.l_2.Q(value) + first + second;
    }
// lines 57-62
    public static HashMap singletonMap(Class type, TypeBinding value) {
        // Each call returns a new mutable map with exactly one entry, type to value.
        HashMap map = new HashMap();
        map.put(type, value);
        return map;
    }

// lines 68-131
    public static int sumPackedInts(int value, int first, int second) {
        // Same shape as sumWithBase, with zztc.zzx in place of Q.
        return zztc.zzx(value) + first + second;
    }

    /**
     * Same shape again, using zzjg.zzx.
     */
    public static int sumValidatedInts(int value, int first, int second) {
        return zzjg.zzx(value) + first + second;
    }

    @Override
    public Object apply(Object v) {
        // The event is encoded to a string by the shared encoder, then to bytes in the
        // Encodings.DEFAULT charset. An argument that is not a SessionEvent throws
        // ClassCastException.
        SessionEvent event = (SessionEvent) v;
        String encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event);
        return encoded.getBytes(Encodings.DEFAULT);
    }

    @Override
    public void dispatch(Object listener, IntSparseSet set) {
        ((MediaPlayer2.ResultListener) listener).onStateEvents(new MediaPlayer2.EventSet(set));
    }

    /**
     * The async result's value must be a DeferredComponent, and start is called on it directly.
     */
    @Override
    public void accept3(AsyncResult result) {
        ((DeferredComponent) result.get()).start();
    }

    @Override
    public MediaExtractor[] createExtractors() {
        // A fresh array holding one new FormatExtractor is built on every call, so callers never
        // share instances.
        return new MediaExtractor[]{new FormatExtractor()};
    }

    @Override
    public void invoke(Object listener) {
    }

    @Override
    public Object create(Container container) {
        return FirebaseInstallationsRegistrar.a(container);
    }

    @Override
    public Object then(Task task) {
        // A successful task always yields true, whether or not the file deletion succeeded,
        // because both delete branches only read the path. A failed task yields false.
        boolean deleted;
        if (task.isSuccessful()) {
            SessionRequest request = (SessionRequest) task.getResult();
            File file = request.getFile();
            if (file.delete()) {
                file.getPath();
            } else {
                file.getPath();
            }
            deleted = true;
        } else {
            task.getException();
            deleted = false;
        }
        return Boolean.valueOf(deleted);
    }

    public MiscUtils() {
    }
