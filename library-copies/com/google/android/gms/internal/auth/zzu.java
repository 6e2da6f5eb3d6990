/*
 * Adapts a stored client and AuthRequest to a two-argument callback that receives the connected
 * zzi and a TaskCompletionSource.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import e8.AuthRequest;

public final class zzu implements o_2 {
    public final zzab zza;
    public final AuthRequest zzb;

    public zzu(zzab client, AuthRequest request) {
        this.zza = client;
        this.zzb = request;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        zzab client = this.zza;
        AuthRequest request = this.zzb;
        zzi authClient = (zzi) obj;
        // The zzz forwards the reply into the task of obj2, and the request goes out through the
        // service's zze.
        zzz callback = new zzz(client, (TaskCompletionSource) obj2);
        ((zzp) authClient.getService()).zze(callback, request);
    }
}
