// Library members cut from src/main/java/app/ui2/MultiActionCallback.java (not built): media3
// Player.Listener / analytics events (invoke), media3-session controller and session callbacks
// (b, g) and the analytics-event constructor, merged by R8.
import android.os.RemoteException;

    @Override
    public void invoke(Object obj) {
        // Kind 8 comes from the second constructor, with a k2.d_2 target. Kind 9 needs a d2.f0_2
        // target, and any other kind needs a l4.t1_2.c_2 target.
        int type = this.kind;
        Object value = this.target;
        switch (type) {
            case 8:
                ((l2.b_2) obj).e((k2.d_2) value);
                return;
            case 9:
                ((d2.h0_2.c_2) obj).K((d2.f0_2) value);
                return;
            default:
                ((d2.h0_2.c_2) obj).T(((l4.t1_2.c_2) value).a.y);
                return;
        }
    }

    @Override
    public void b(l4.c3_2.b_2 callback, int index) throws RemoteException {
        callback.e(index, (nb.a0_2) this.target);
    }

    @Override
    public Object g(l4.g3_2 session, l4.c3_2.c_2 controllerInfo, int index) {
        // Kind 12 needs a List target. Any other kind needs a l4.y1_2.a_2 target.
        switch (this.kind) {
            case 12:
                return session.m(controllerInfo, (List) this.target);
            default:
                l4.y1_2.a_2 params = (l4.y1_2.a_2) this.target;
                return ((l4.q2_2) session).C(controllerInfo, params);
        }
    }

    /**
     * The event is not stored. Only value is kept, and invoke uses it through kind 8.
     */
    public MultiActionCallback(l2.b_2.a_2 event, k2.d_2 value) {
        this.kind = 8;
        this.target = value;
    }
