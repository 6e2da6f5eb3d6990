// Library members cut from src/main/java/app/ui2/CallbackHandler2.java (not built), merged by R8: media3
// listener and session lambdas (invoke, g), transport-runtime critical section (f), firebase-messaging
// topics-sync onSuccess.
import com.google.firebase.messaging.FirebaseMessaging;

    @Override
    public void invoke(Object o) {
        switch (kind) {
            case 1: {
                k2.p0_2 info = (k2.p0_2) owner;
                d2.h0_2.c_2 listener = (d2.h0_2.c_2) o;
                listener.I(info.g);
                listener.N(info.g);
                return;
            }
            default: {
                f2.b_2 cues = (f2.b_2) owner;
                ((d2.h0_2.c_2) o).J(cues);
                return;
            }
        }
    }

    @Override
    public Object f() {
        ((x7.j) owner).i.f();
        return null;
    }

    @Override
    public Object g(l4.g3_2 parent, l4.c3_2.c_2 method, int index) {
        return parent.m(method, (nb.a0_2) owner);
    }

    /**
     * Acts only when messaging.f.a() holds and subscriber.h.a() is non-null. The flag g is read
     * under the subscriber's own lock, and f(0L) is called only while it is still false.
     */
    @Override
    public void onSuccess(Object o) {
        FirebaseMessaging messaging = (FirebaseMessaging) owner;
        ld.i0_2 subscriber = (ld.i0_2) o;
        if (messaging.f.a()) {
            if (subscriber.h.a() != null) {
                boolean done;
                synchronized (subscriber) {
                    done = subscriber.g;
                }
                if (!done) {
                    subscriber.f(0L);
                }
            }
        }
    }
