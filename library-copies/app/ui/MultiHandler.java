// Library cases cut from src/main/java/app/ui/MultiHandler.java (not built; see README.md, 'Library code moved aside')
// lines 3-9
import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.material.textfield.TextInputLayout;

import app.chat2.r5_2;

// lines 10-12
/**
 * One class for several callback interfaces. kind selects the branch taken in e and invoke.
 */
// lines 14-19
    public final int kind;

    public MultiHandler(int kind) {
        this.kind = kind;
    }

// lines 34-81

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
