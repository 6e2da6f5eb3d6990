package app.ui;

import android.view.View;

import com.google.android.gms.internal.cast.zztc;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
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

/**
 * Each interface method here stands alone and shares no state. The constructor argument is
 * ignored.
 */
public final class MiscUtils implements InstanceFactory, ResultCallback.ResultListener, Continuation, ExtractorProvider, ListenerGroup.StateCallback, ListenerGroup.IterationCallback, ValueTransformer {
    public MiscUtils(Object unused) {
    }

    /**
     * Adds first and second to the helper's result for value. int overflow wraps without error.
     */
    public static int sumWithBase(int value, int first, int second) {
        return androidx.datastore.preferences.protobuf.l_2.Q(value) + first + second;
    }

    public static String concatFive(String first, String second, String third, String fourth, String fifth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        builder.append(fifth);
        return builder.toString();
    }

    public static HashMap singletonMap(Class type, TypeBinding value) {
        HashMap map = new HashMap();
        map.put(type, value);
        return map;
    }

    public static void showSnackbar(int textRes, int duration, View view, View anchor) {
        // The text is resolved through view's resources, while the snackbar attaches to anchor.
        Snackbar.make(anchor, view.getResources().getText(textRes), duration).o();
    }

    public static int sumPackedInts(int value, int first, int second) {
        return zztc.zzx(value) + first + second;
    }

    public static int sumValidatedInts(int value, int first, int second) {
        return zzjg.zzx(value) + first + second;
    }

    @Override
    public Object apply(Object v) {
        // Input must be a SessionEvent. It is encoded to a string, then to bytes in the
        // Encodings.DEFAULT charset.
        SessionEvent event = (SessionEvent) v;
        String encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event);
        return encoded.getBytes(Encodings.DEFAULT);
    }

    @Override
    public void dispatch(Object listener, IntSparseSet set) {
        ((MediaPlayer2.ResultListener) listener).onStateEvents(new MediaPlayer2.EventSet(set));
    }

    @Override
    public void accept3(AsyncResult result) {
        ((DeferredComponent) result.get()).start();
    }

    @Override
    public MediaExtractor[] createExtractors() {
        // Each call returns a fresh extractor array.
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
        // The result reports whether the task succeeded, not whether the file was deleted.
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
}
