/*
 * Provides the factory the Api framework calls when it needs a client for this API; each
 * buildClient call returns a new zzw made from the context, looper, client settings and both
 * callbacks.
 */
package auth.phone;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api_phone.zzw;

public final class PhoneAuthClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // The cast accepts only NoOptions; any other options object throws ClassCastException
        // before a client is built.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) options;
        return new zzw(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
