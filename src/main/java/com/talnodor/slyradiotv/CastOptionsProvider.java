package com.talnodor.slyradiotv;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.ArrayList;
import java.util.List;


/**
 * Fournit les options du SDK Cast.
 */
public class CastOptionsProvider implements OptionsProvider {

    public static final String RECEIVER_APP_ID = "CC1AD845";

    @Override
    public CastOptions getCastOptions(Context context) {
        // The receiver application is the only option the app sets; the rest keep the defaults.
        return new CastOptions.Builder().setReceiverApplicationId(RECEIVER_APP_ID).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
