/*
 * Passes an IBinder and a string unchanged to the zba superclass constructor, adding no behavior
 * of its own.
 */
package signin;

import android.os.IBinder;

import com.google.android.gms.internal.auth_api.zba;

public final class AuthServiceProxy extends zba {
    public AuthServiceProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
