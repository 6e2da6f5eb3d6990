package com.google.android.ump;

/** Stand-in for UMP's consent form (see UserMessagingPlatform): only its dismiss listener is used. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
