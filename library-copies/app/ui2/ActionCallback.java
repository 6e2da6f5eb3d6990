// Library cases cut from src/main/java/app/ui2/ActionCallback.java (not built): media3-session / media3-common
// listener lambdas (g2.o_2.a_2 invoke, l4.r3_2.f_2 l) and a play-services-tasks Continuation (then), merged by R8.
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import app.concurrent.TaskSupplier;

    @Override
    public final void invoke(Object obj) {
        // Kind 10 expects an l4.o5_2 target; every other kind expects l4.t1_2.c_2.
        switch (this.kind) {
            case 10: {
                l4.o5_2 info = (l4.o5_2) this.target;
                ((d2.h0_2.c_2) obj).J(info.p);
                return;
            }
            default: {
                l4.t1_2.c_2 holder = (l4.t1_2.c_2) this.target;
                ((d2.h0_2.c_2) obj).R(holder.a.q);
                return;
            }
        }
    }

    @Override
    public final void l(l4.c3_2.c_2 event) {
        ((l4.r3_2) this.target).g.t.D0();
    }

    @Override
    public final Object then(Task task) {
        Object result;
        result = ((TaskSupplier) this.target).call();
        return result;
    }
