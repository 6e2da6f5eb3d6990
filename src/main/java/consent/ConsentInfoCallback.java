package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.core2.AnalyticsConsentManager;
import app.ui2.ActionCallback2;

/**
 * Splash consent step, success side: shows the consent form when one is required, then applies
 * the answer to analytics and lets the splash go on, whether or not a form was shown.
 */
public final class ConsentInfoCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final ConsentInformation consentInformation;
    public final ActionCallback2 splashReady;

    public ConsentInfoCallback(Activity activity, ConsentInformation consentInformation, ActionCallback2 splashReady) {
        this.activity = activity;
        this.consentInformation = consentInformation;
        this.splashReady = splashReady;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            AnalyticsConsentManager.applyConsent(activity.getApplicationContext(), consentInformation.canRequestAds());
            splashReady.b();
        });
    }
}
