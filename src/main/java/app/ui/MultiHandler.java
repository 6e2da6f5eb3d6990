package app.ui;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.material.textfield.TextInputLayout;

import app.chat2.r5_2;

/**
 * One class for several callback interfaces. kind selects the branch taken in e and invoke.
 */
public final class MultiHandler implements TextInputLayout.e_2, c3.s_2, g2.o_2.a_2, l4.x1_2.a_2, g2.g_2 {
    public final int kind;

    public MultiHandler(int kind) {
        this.kind = kind;
    }

    public static f7.a_2 applyPlaceholder(com.bumptech.glide.l_2 request, int placeholderRes) {
        return request.j0(y6.d_2.b()).A(placeholderRes);
    }

    /**
     * For example, formatNumbered(3, "Ep ", "!") returns "Ep 3!".
     */
    public static String formatNumbered(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    @Override public void accept(Object item) {
        ((r5_2) item).stop();
    }

    /**
     * Kind 3 yields an h3.b_2 and every other kind an i3.b_2. A new array is built on each call.
     */
    @Override public c3.p_2[] e() {
        switch (kind) {
            case 3:
                return new c3.p_2[]{new h3.b_2()};
            default:
                return new c3.p_2[]{new i3.b_2()};
        }
    }

    @Override public void f(l4.o1_2 robolectricManager) {
        // Does nothing while the manager reports it is not connected.
        if (!robolectricManager.isConnected()) {
            return;
        }
        l4.q_2 queue = robolectricManager.Z0();
        queue.getClass();
        bd.h_2.k(Looper.myLooper() == queue.e.getLooper());
        queue.d.getClass();
    }

    @Override public void invoke(Object item) {
        l2.b_2 listener = (l2.b_2) item;
        switch (kind) {
            case 5:  listener.getClass(); break;
            default: listener.getClass(); break;
        }
    }

    // Les arguments ne sont pas conservés : seul le type d'action est retenu.
    public MultiHandler(int index, long value, l2.b_2.a_2 event) {
        this.kind = 5;
    }

    public MultiHandler(int index, PendingIntent intent) {
        this.kind = 7;
    }

    public MultiHandler(l2.b_2.a_2 event, d2.m_2 data) {
        this.kind = 6;
    }
}
