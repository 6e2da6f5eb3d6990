// Library methods cut from src/main/java/app/ui2/MultiListener.java (not built): a transport-runtime
// Uploader critical section (x7.j, record log events; z7.b_2.a_2), a media3-session setMediaItems
// remote task (l4.o1_2.c_2) and a media3 Player.Listener event (g2.o_2.a_2), merged by R8.
import android.os.RemoteException;

import java.util.List;

    @Override
    public Object f() {
        x7.j owner = (x7.j) target;
        Iterable iterable = (Iterable) argument;
        owner.c.i(iterable);
        return null;
    }

    @Override
    public void i(l4.k_2 iMediaSession, int controllerInterfaceVersion) throws RemoteException {
        l4.o1_2 holder = (l4.o1_2) target;
        List mediaItems = (List) argument;
        l4.x1_2 cookie = holder.c;
        nb.a0_2.a_2 listBuilder2 = new nb.a0_2.a_2();
        int index = 0;
        // Each item is converted with e(true), and the resulting list keeps the original order.
        for (; index < mediaItems.size(); ++index) {
            d2.x_2 mediaItem = (d2.x_2) mediaItems.get(index);
            boolean flag = true;
            var mediaItem2 = mediaItem.e(flag);
            listBuilder2.c(mediaItem2);
        }
        nb.t0_2 listMediaItems = listBuilder2.g();
        d2.i_2 mediaItemsWithStartPosition = new d2.i_2(listMediaItems);
        boolean flag2 = true;
        iMediaSession.k1(cookie, controllerInterfaceVersion, mediaItemsWithStartPosition, flag2);
    }

    @Override
    public void invoke(Object obj) {
        ((d2.h0_2.c_2) obj).b0(((l4.o5_2) target).j, (Integer) argument);
    }

