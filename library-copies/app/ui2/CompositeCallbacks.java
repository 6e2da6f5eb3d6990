// Library cases cut from src/main/java/app/ui2/CompositeCallbacks.java (not built)
// media3 (l4 session, g2 ListenerSet, l2 analytics constructors), Firebase Sessions registrar, Firebase crashlytics JSON file reader, ExoPlayer extractor factory
package app.ui2;

import android.util.Base64;
import android.util.JsonReader;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.talnodor.slywebradio.R;

import java.io.IOException;

/**
 * One class serving several callback interfaces. The variant field chooses behaviour only in
 * invoke(); the other methods ignore it.
 */
public final class CompositeCallbacks implements com.google.android.material.tabs.c_2.b_2, c3.s_2, g2.o_2.a_2,
        g2.g_2, l4.l5_2.d_2, mc.a_2.a_3, mb.e_2, cc.e_2 {
    public final int variant;

    public CompositeCallbacks(final int variant) {
        this.variant = variant;
    }

    /**
     * StringBuilder.append writes a null argument as the text "null", so this never throws on null
     * input.
     */
    public static StringBuilder concatStrings(final String s, final String str) {
        return new StringBuilder().append(s).append(str);
    }

    public static rb.n_2 flowableOf(final int n) {
        return rb.l_2.J(new l4.y5_2(n));
    }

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
        final o2.m_2 holder = (o2.m_2) o;
        holder.v();
        return nb.a0_2.k(nb.i0_2.a(holder.T.b, new f7.e_2(7)));
    }

    /**
     * Reads a JSON object holding "filename" and "contents" in any order, and skips any other
     * keys. If a key repeats, its last value wins.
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
                    // The contents value is Base64 text and is decoded to raw bytes here.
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
        // Both properties are required. A missing one fails with a message listing each absent
        // name, e.g. "Missing required properties: filename contents".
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
        final c3.p_2[] array = new c3.p_2[1];
        final i4.y_2 element = new i4.y_2();
        array[0] = element;
        return array;
    }

    @Override
    public void h(final TabLayout.g_2 tab, final int n) {
        switch (n) {
            default: {
                break;
            }
            case 2: {
                tab.b(R.string.r_cents);
                break;
            }
            case 1: {
                tab.b(R.string.populaires);
                break;
            }
            case 0: {
                tab.b(R.string.tags);
                break;
            }
        }
    }

    @Override
    public void invoke(final Object o) {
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
     * Variant 4 is set by this constructor. The event-time argument itself is not kept.
     */
    public CompositeCallbacks(final l2.b_2.a_2 eventTime) {
        this.variant = 4;
    }

    public CompositeCallbacks(final l2.b_2.a_2 eventTime, final d2.s_2 info, final k2.e_2 counters) {
        this.variant = 3;
    }

    /**
     * Variant 2. None of the arguments are stored.
     */
    public CompositeCallbacks(final l2.b_2.a_2 eventTime, final d2.x_2 data, final int index) {
        this.variant = 2;
    }
}
