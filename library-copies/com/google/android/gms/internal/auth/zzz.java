/*
 * A callback that passes the Status and AuthResult it receives, along with its
 * TaskCompletionSource, on to zzab.zzf. The constructor does not keep the client argument.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import e8.AuthResult;

final class zzz extends zzl {
    final TaskCompletionSource zza;

    public zzz(zzab client, TaskCompletionSource completionSource) {
        this.zza = completionSource;
    }

    @Override
    public final void zzb(Status status, AuthResult result) {
        zzab.zzf(status, result, this.zza);
    }
}
