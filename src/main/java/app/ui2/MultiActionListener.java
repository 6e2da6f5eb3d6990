package app.ui2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.talnodor.slywebradio.R;

/**
 * kind is used only by accept and invoke. The other interface methods behave the same for every
 * kind.
 */
public final class MultiActionListener implements com.google.android.material.tabs.c_2.b_2, g2.o_2.a_2, g2.g_2,
        n2.h_2.b_2, cc.e_2, q5.f_2.g_2 {

    public final int kind;

    public MultiActionListener(int kind) {
        this.kind = kind;
    }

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
    public void h(TabLayout.g_2 tab, int position) {
        int titleRes;
        // Position 1 is news and 2 is podcasts. 0 and any other position get the missions title.
        if (position == 1) {
            titleRes = R.string.actualites;
        } else if (position != 2) {
            titleRes = R.string.missions;
        } else {
            titleRes = R.string.podcasts;
        }
        tab.b(titleRes);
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
}
