package app.core2;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.ui2.ActionCallback2;

/**
 * Splash consent step, failure side: the consent state could not be refreshed, so analytics
 * follows what was last known (canRequestAds) and the splash goes on.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Activity activity;
    public final ConsentInformation consentInformation;
    public final ActionCallback2 splashReady;

    public ConsentFailureListener(Activity activity, ConsentInformation consentInformation, ActionCallback2 splashReady) {
        this.activity = activity;
        this.consentInformation = consentInformation;
        this.splashReady = splashReady;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        AnalyticsConsentManager.applyConsent(activity.getApplicationContext(), consentInformation.canRequestAds());
        splashReady.b();
    }
}
