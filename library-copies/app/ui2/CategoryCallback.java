// Library method cut from src/main/java/app/ui2/CategoryCallback.java (not built): media3-session
// MediaControllerImplBase setVideoSurface remote task (l4.o1_2.c_2), merged by R8.
import android.os.RemoteException;
import android.view.Surface;

    @Override
    public void i(l4.k_2 session, int i) throws RemoteException {
        l4.o1_2 controller;
        Surface surface;
        controller = (l4.o1_2) this.target;
        surface = (Surface) this.argument;
        session.U0(controller.c, i, surface);
    }

