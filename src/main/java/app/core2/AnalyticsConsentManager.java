package app.core2;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.EnumMap;
import java.util.Map;

public final class AnalyticsConsentManager {

    /**
     * Applies one choice to analytics collection and to all four consent types at once, so they
     * are never granted or denied separately. Any failure is swallowed, so callers never see an
     * exception.
     */
    public static void applyConsent(Context context, boolean consented) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setAnalyticsCollectionEnabled(consented);

            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings =
                    new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            FirebaseAnalytics.ConsentStatus value = consented
                    ? FirebaseAnalytics.ConsentStatus.GRANTED
                    : FirebaseAnalytics.ConsentStatus.DENIED;
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, value);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, value);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, value);
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, value);
            firebaseAnalytics.setConsent(consentSettings);

            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(consented);
        } catch (Throwable e) {
        }
    }
}
