// Library members cut from src/main/java/app/ui2/MultiActionListener.java (not built): a media3
// ListenerSet flush (a), media3-session controller calls (accept), a media3 source callback (c),
// media3 Player.Listener / analytics events (invoke), the Firebase Sessions registrar factory (k)
// and the analytics constructors, merged by R8 with the app's tab titles.
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

    @Override
    public void a() {
    }

    @Override
    public void accept(Object obj) {
        l4.r5_2 target = (l4.r5_2) obj;
        switch (this.kind) {
            // Only kind 5 calls D0(). Every other kind calls y().
            case 5:
                target.D0();
                return;
            default:
                target.y();
                return;
        }
    }

    @Override
    public void c(q5.f_2.f_3 listener, q5.f_2 owner, boolean value) {
        listener.a(owner);
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 1:
                ((d2.h0_2.c_2) obj).c0();
                return;
            case 2:
                ((l2.b_2) obj).getClass();
                return;
            case 3:
                ((l2.b_2) obj).getClass();
                return;
            default:
                ((l2.b_2) obj).getClass();
                return;
        }
    }

    @Override // cc.e_2
    public Object k(cc.y_2 container) {
        return FirebaseSessionsRegistrar.b(container);
    }

    /**
     * The arguments are not stored. This constructor always gives kind 4, which invoke handles in
     * its default branch.
     */
    public MultiActionListener(l2.b_2.a_2 eventTime, long value) {
        this.kind = 4;
    }

    public MultiActionListener(l2.b_2.a_2 eventTime, Object value, int kind) {
        this.kind = kind;
    }
