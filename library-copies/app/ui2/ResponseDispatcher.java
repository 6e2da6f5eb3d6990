// Library cases cut from src/main/java/app/ui2/ResponseDispatcher.java (not built): a transport-runtime
// (Dagger) InstanceFactory get(), the play-services-cast-framework CastContext config onSuccess (zzg),
// and the androidx.transition ViewGroup overlay holder constructor, merged by R8 with the app's
// response callbacks.
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.internal.cast.zzg;
import com.google.android.gms.tasks.OnSuccessListener;

import o8.CastSetup;

    @Override
    public Object get() {
        return target;
    }

    @Override
    public void onSuccess(Object result) {
        // Assumes target is a CastSetup whatever kind is.
        CastSetup setup = (CastSetup) target;
        Bundle bundle = (Bundle) result;
        // Does nothing unless the zzg.zza flag is set.
        if (!zzg.zza) {
            return;
        }
        zzg.zza(setup.context, setup.preferences, setup.options, setup.router, setup.executor).zzc(bundle);
    }

    public ResponseDispatcher() {
        this.kind = 4;
    }

    public ResponseDispatcher(ViewGroup group) {
        this.kind = 6;
        this.target = group.getOverlay();
    }
