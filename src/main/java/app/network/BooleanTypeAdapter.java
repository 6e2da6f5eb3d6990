package app.network;

import java.util.Locale;

import td.m_2;
import td.n_2;
import td.o_2;
import td.s_2;

public final class BooleanTypeAdapter implements n_2 {
    @Override
    public final Object a(o_2 json, m_2 context) {
        // JSON of any other kind decodes as false instead of failing.
        if (!(json instanceof s_2)) return false;
        // Gère 1/0, true/false, "true"/"false"
        if (json.d().a instanceof Number) {
            // intValue truncates, so 0.5 reads as false and 2 as true.
            return json.d().f().intValue() != 0; // 0 = false, tout le reste = true
        }
        if (json.d().a instanceof Boolean) return json.a();
        String val = json.e().toLowerCase(Locale.ROOT);
        // Only "true" or "1", in any case, is true; "yes" is false.
        return val.equals("true") || val.equals("1");
    }
}
