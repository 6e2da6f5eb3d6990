// Library cases cut from src/main/java/app/ui2/PlaybackSurfaceCallback.java (not built): media3-session
// MediaLibrarySession search future (onSearch, with the app's search inlined: interface l4.o1_2.c_2)
// and a setVideoSurface remote task (l4.l5_2.e_2), merged by R8 with the ephemeris paging consumer.
import android.os.RemoteException;
import android.view.Surface;

import com.talnodor.player.PlayerService;

import app.library.BrowseResultConsumer;

    @Override
    public Object g(l4.g3_2 controller, l4.c3_2.c_2 controllerInfo, int i) {
        String sId = (String) this.sessionId;
        l4.y1_2.a_2 searchParams = (l4.y1_2.a_2) this.surface;
        l4.q2_2 browseSession = (l4.q2_2) controller;

        PlayerService.MediaBrowserCallback callback = browseSession.F;
        l4.y1_2.b_2 sessionCallback = browseSession.E;
        l4.c3_2.c_2 resolvedInfo = browseSession.v(controllerInfo);

        // getClass() throws if callback is null, before any work starts.
        callback.getClass();
        rb.u_2 resultFuture = new rb.u_2<>();

        BrowseResultConsumer consumer = new BrowseResultConsumer(sessionCallback, resolvedInfo, sId, searchParams, resultFuture);

        // resultFuture is handed to the consumer, and the search reports through it.
        PlayerService.searchAndSend(callback.outer, sId, consumer);

        // The listener runs through l4.q2_2.z on browseSession, not inline.
        resultFuture.addListener(
            new k2.m0_2(browseSession, resultFuture, controllerInfo, 1),
            runnable -> l4.q2_2.z(browseSession, runnable));

        return resultFuture;
    }

    @Override
    public void i(l4.k_2 binder, int i) throws RemoteException {
        binder.U0(((l4.o1_2) this.sessionId).c, i, (Surface) this.surface);
    }
