package app.ui2;

import android.content.Context;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.EphemerideAdapter;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.talnodor.fragment.FragmentPersoPlayer;

import java.io.IOException;

/**
 * Each method serves one of the implemented interfaces, so the class holds no state and can be
 * shared.
 */
public final class MixedCallbacks implements EphemerideAdapter.EphemerideCallback, FragmentPersoPlayer.SwitchChangeCallback, ViewPager2.g_2, c3.s_2, mc.a_2.a_3, cc.e_2, q5.f_2.g_2, o7.h_2, mb.e_2 {
    @Override
    public void a(View view, float position) {
        // Fades pages by 30% per page of distance: position 0 gives alpha 1.0, ±0.5 gives 0.85, ±1
        // gives 0.7.
        view.setAlpha(1.0f - (Math.abs(position) * 0.3f));
    }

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
    public void onSwitchChanged(Context context, boolean isChecked) {
        // apply() writes the preference in the background and does not report failure.
        x4.a_2.a(context).edit().putBoolean("player_video_background_enabled", isChecked).apply();
    }

    @Override
    public Object k(cc.y_2 container) {
        return FirebaseSessionsRegistrar.c(container);
    }

    @Override
    public c3.p_2[] e() {
        return new c3.p_2[]{new i4.e0_2(1, 1, z3.n_2.a_2.a, new g2.f0_2(0L), new i4.g_2(0, nb.t0_2.e))};
    }
}
