// Library branch cut from src/main/java/app/ui2/ViewTask.java (not built): the media3-session
// MediaControllerImplLegacy connect (MediaControllerCompat registerCallback, "Dead object in
// registerCallback."), taken for any kind other than 0, merged by R8 with the app's gradient preview
// runnable, which now runs for every kind.
import android.media.session.MediaController;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

        /**
         * Only a nonzero kind runs this block; kind 0 skips it entirely.
         */
        int kind = this.kind;
        if (kind != 0) {
            l4.t1_2 connectionHolder = (l4.t1_2)this.first;
            m4.f0_2.j token = (m4.f0_2.j)this.second;
            // The new controller is stored in h before the callback is registered, so h holds it
            // even when registration returns early below.
            m4.a0_2 controller = new m4.a0_2(connectionHolder.a, token);
            connectionHolder.h = controller;
            m4.a0_2.a_2 callback = connectionHolder.e;
            Handler handler = connectionHolder.b.e;
            if (callback == null) throw new IllegalArgumentException("callback must not be null");
            // When adding the callback to controller.b returns false, the method returns at once
            // and nothing further is registered.
            if (!controller.b.add(callback)) return;
            if (handler == null) {
                // new Handler() binds to the current thread's looper, so this fallback needs to
                // run on a thread that has one.
                handler = new Handler();
            }
            callback.n(handler);
            m4.a0_2.b_2 controllerImpl = controller.a;
            MediaController mediaController = controllerImpl.a;
            m4.a0_2.a_2.a_3 frameworkCallback = callback.a;
            frameworkCallback.getClass();
            mediaController.registerCallback(frameworkCallback, handler);
            Object lock = controllerImpl.b;
            // Under controllerImpl.b: when e.c() returns a session, a stub is created, recorded in
            // d and in callback.c, and passed to session.t0, after which callback.m(13, null,
            // null) runs; when it returns null, callback.c is cleared and the callback is added to
            // c.
            synchronized (lock) {
                m4.c_2 session = controllerImpl.e.c();
                if (session != null) {
                    m4.a0_2.b_2.b_3 stub = new m4.a0_2.b_2.b_3(callback);
                    controllerImpl.d.put(callback, stub);
                    callback.c = stub;
                    try {
                        session.t0(stub);
                        callback.m(13, null, null);
                        return;
                    }
                    catch (RemoteException remoteException) {
                        // A RemoteException is only logged, and the stub stays recorded in d and
                        // in callback.c.
                        Log.e("MediaControllerCompat", "Dead object in registerCallback.", remoteException);
                        return;
                    }
                }
                callback.c = null;
                controllerImpl.c.add(callback);
                return;
            }
        }
