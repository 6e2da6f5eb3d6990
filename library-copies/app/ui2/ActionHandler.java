// Library case cut from src/main/java/app/ui2/ActionHandler.java (not built): media3-exoplayer
// AnalyticsListener event lambda (g2.o_2.a_2 invoke), merged by R8.

    @Override
    public void invoke(Object recorder) {
        l2.b_2.a_2 view = (l2.b_2.a_2) target;
        u2.t_2 sample = (u2.t_2) arg;
        ((l2.b_2) recorder).h(view, sample);
    }

