// Library cases cut from src/main/java/app/ui2/ActionCallback2.java (not built): media3-session MediaSession
// async result transform (l4.l5_2.e_2 g) and a media3 Player.Listener event (g2.o_2.a_2 invoke), merged by R8.

    @Override
    public Object g(l4.g3_2 session, l4.c3_2.c_2 info, int value) {
        l4.l5_2.e_2 delegate = (l4.l5_2.e_2) this.first;
        l4.l5_2.d_2 extra = (l4.l5_2.d_2) this.second;
        // When session.k() is true, the call fails with code -100 and the delegate is never
        // called.
        if (session.k()) {
            return ResultFutures.ofError(-100);
        }
        return g2.o0_2.V((rb.q_2) delegate.g(session, info, value), new l4.e5_2(session, info, extra));
    }

    @Override
    public void invoke(Object obj) {
        ((d2.h0_2.c_2) obj).a0((Integer) this.second, ((l4.o5_2) this.first).d, ((l4.o5_2) this.first).e);
    }

