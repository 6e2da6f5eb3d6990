// Library methods cut from src/main/java/app/ui2/MixedCallbacks.java (not built): a Guava Function
// over media3 (apply), the Crashlytics BinaryImage JSON reader (b), a media3 source callback (c),
// an empty error hook (f), the Firebase Sessions registrar factory (k) and the media3 extractors
// factory (e), merged by R8 with the app's page fade and video-background switch.
import android.util.Base64;
import android.util.JsonReader;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.IOException;

    @Override
    public Object apply(Object obj) {
        return ((z3.c_2) obj).c;
    }

    @Override
    public Object b(JsonReader jsonReader) throws IOException {
        // Reads one object into lc.n0. baseAddress, size and name are required; uuid is optional
        // and stays null if absent.
        jsonReader.beginObject();
        String name = null;
        String uuid = null;
        long baseAddress = 0;
        long size = 0;
        // Bit 1: baseAddress read, bit 2: size read
        byte initBits = 0;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "name":
                    name = jsonReader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case "size":
                    size = jsonReader.nextLong();
                    initBits = (byte) (initBits | 2);
                    break;
                case "uuid":
                    // Flag 2 is Base64.NO_WRAP, so the text is decoded with no line breaks
                    // expected.
                    byte[] bytes = Base64.decode(jsonReader.nextString(), 2);
                    uuid = new String(bytes, lc.e1.a);
                    break;
                case "baseAddress":
                    baseAddress = jsonReader.nextLong();
                    initBits = (byte) (initBits | 1);
                    break;
                default:
                    // Unknown keys are skipped so extra fields do not break parsing.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // initBits must be 3 (both bits set). The message lists every missing field, e.g. " size
        // name" when only baseAddress was read.
        if (initBits != 3 || name == null) {
            StringBuilder sb = new StringBuilder();
            if ((initBits & 1) == 0) {
                sb.append(" baseAddress");
            }
            if ((initBits & 2) == 0) {
                sb.append(" size");
            }
            if (name == null) {
                sb.append(" name");
            }
            throw new IllegalStateException(CompositeHandler.concat("Missing required properties:", sb));
        }
        return new lc.n0(baseAddress, size, name, uuid);
    }

    @Override
    public void c(q5.f_2.f_3 callback, q5.f_2 source, boolean value) {
        callback.e(source);
    }

    @Override
    public void f(Exception exception) {
    }

    @Override
    public Object k(cc.y_2 container) {
        return FirebaseSessionsRegistrar.c(container);
    }

    @Override
    public c3.p_2[] e() {
        return new c3.p_2[]{new i4.e0_2(1, 1, z3.n_2.a_2.a, new g2.f0_2(0L), new i4.g_2(0, nb.t0_2.e))};
    }
