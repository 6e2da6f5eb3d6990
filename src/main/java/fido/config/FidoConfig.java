/*
 * Holds DEFAULT_MODE; class initialization constructs and discards an Api.ClientKey, a zzab and a
 * zzaa.
 */
package fido.config;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.fido.zzaa;
import com.google.android.gms.internal.fido.zzab;

public final class FidoConfig {
    public static final int DEFAULT_MODE = 0;

    static {
        new Api.ClientKey<>();
        new zzab();
        new zzaa();
    }
}
