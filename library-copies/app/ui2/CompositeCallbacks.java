// Library cases cut from src/main/java/app/ui2/CompositeCallbacks.java (not built; see README.md, 'Library code moved aside')
// firebase-sessions registrar factory, firebase-crashlytics File JSON parse (filename/contents), media3 extractors/analytics/session lambdas
// lines 3-4
import android.util.Base64;
import android.util.JsonReader;
// lines 7-7
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
// lines 10-10
import java.io.IOException;
// lines 32-34
    public static rb.n_2 flowableOf(final int n) {
        // Wraps an l4.y5_2 built from n in a future obtained from rb.l_2.J.
        return rb.l_2.J(new l4.y5_2(n));
    }
// lines 36-113
    @Override
    public void a(final l4.r5_2 target, final l4.c3_2.d_2 callback) {
        l4.n5_2.f(target, callback);
    }

    @Override
    public void accept(final Object o) {
        ((l4.r5_2) o).G();
    }

    @Override
    public Object apply(final Object o) {
        // v() is called before holder.T.b is read. Each element is then mapped through f7.e_2(7)
        // into an nb.a0_2 list.
        final o2.m_2 holder = (o2.m_2) o;
        holder.v();
        return nb.a0_2.k(nb.i0_2.a(holder.T.b, new f7.e_2(7)));
    }

    /**
     * Reads one JSON object in which filename and contents may come in any order, and skips
     * unknown keys. A repeated key keeps its last value.
     */
    @Override
    public Object b(final JsonReader jsonReader) throws IOException {
        lc.f0_2 file = null;
        jsonReader.beginObject();
        String s = null;
        byte[] array = null;
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();
            if (!nextName.equals("filename")) {
                if (!nextName.equals("contents")) {
                    jsonReader.skipValue();
                }
                else {
                    final String nextString = jsonReader.nextString();
                    // Flag 2 is Base64.NO_WRAP; malformed input makes decode throw
                    // IllegalArgumentException.
                    array = Base64.decode(nextString, 2);
                    if (array != null) {
                        continue;
                    }
                    throw new NullPointerException("Null contents");
                }
            }
            else {
                s = jsonReader.nextString();
                if (s != null) {
                    continue;
                }
                throw new NullPointerException("Null filename");
            }
        }
        jsonReader.endObject();
        // Both fields are required. If only filename was present, the message becomes "Missing
        // required properties: contents"; if neither was, both names are listed.
        if (s != null && array != null) {
            file = new lc.f0_2(s, array);
        }
        else {
            final StringBuilder sb = new StringBuilder();
            if (s == null) {
                sb.append(" filename");
            }
            if (array == null) {
                sb.append(" contents");
            }
            final String concat = "Missing required properties:";
            throw new IllegalStateException(app.ui2.CompositeHandler.concat(concat, sb));
        }
        return file;
    }

    @Override
    public c3.p_2[] e() {
        // Always returns a one-element array holding a new i4.y_2.
        final c3.p_2[] array = new c3.p_2[1];
        final i4.y_2 element = new i4.y_2();
        array[0] = element;
        return array;
    }
// lines 136-175
    @Override
    public void invoke(final Object o) {
        // variant comes from the constructors below (4, 3 or 2). Every branch only calls getClass
        // on the listener, which fails on a null listener.
        switch (this.variant) {
            default: {
                ((l2.b_2) o).getClass();
                break;
            }
            case 3: {
                ((l2.b_2) o).getClass();
                break;
            }
            case 2: {
                ((l2.b_2) o).getClass();
                break;
            }
        }
    }

    @Override
    public Object k(final cc.y_2 container) {
        return FirebaseSessionsRegistrar.f(container);
    }

    /**
     * Each constructor sets only the variant that picks the invoke branch: 4 here, 3 and 2 below.
     */
    public CompositeCallbacks(final l2.b_2.a_2 eventTime) {
        this.variant = 4;
    }

    public CompositeCallbacks(final l2.b_2.a_2 eventTime, final d2.s_2 info, final k2.e_2 counters) {
        this.variant = 3;
    }

    public CompositeCallbacks(final l2.b_2.a_2 eventTime, final d2.x_2 data, final int index) {
        this.variant = 2;
    }
