package com.google.android.ump;

/** Stand-in for UMP's request parameters (see UserMessagingPlatform); the app sets none. */
public class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
