// Library cases cut from src/main/java/app/dispatch/DispatchRunnable.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import app.chat2.g3_2;
import app.chat2.t1_2;
import n4.i_2;
import p4.v_2;
            /* ---------- PendingCounter ---------- */
            case 0:
                PendingCounter counter = (PendingCounter) target;

                counter.pending = counter.pending - 1;
                return;

            /* ---------- Media browser connection ---------- */
            case 5:
                t1_2 holder = (t1_2) target;
                // The connection object is stored on the holder before connect() is called, so it
                // is reachable once connecting starts.
                holder.i = new m4.e_2(
                        holder.a,
                        holder.c.a.c(),
                        holder.new a_2(),
                        holder.b.c.O0()
                );
                holder.i.a.b.connect();
                return;

            /* ---------- Controller ---------- */
            case 6:
                g3_2 controller = (g3_2) target;
                controller.w();
                return;

            case 9:
                ((i_2) target).k();
                break;
            // Unknown kinds land here, so a target of another type throws ClassCastException.
            default:
                ((v_2.f_2) target).b();
