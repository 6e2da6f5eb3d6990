// Library members cut from src/main/java/app/ui2/CallbackHandler3.java (not built), merged by R8:
// firebase-sessions EventGDTLogger (FIREBASE_APPQUALITY_SESSION through the transport) and its Context
// constructor.

    /**
     * Sends the report as json through the transport held by target; MixedCallbacks is passed as
     * the second argument.
     */
    public void sendQualityReport(pd.w_2 report) {
        ((o7.g_2) ((dd.b_2) this.target).get()).a("FIREBASE_APPQUALITY_SESSION", new o7.c_2("json"), new MiscUtils(this)).a(new o7.a_2<>(null, report, o7.d_2.DEFAULT, null), new MixedCallbacks());
    }

    /**
     * Only the application context is kept, so no Activity is held by this object.
     */
    public CallbackHandler3(Context context) {
        this.kind = 4;
        com.google.android.gms.common.internal.o_2.h(context);
        Context applicationContext = context.getApplicationContext();
        com.google.android.gms.common.internal.o_2.h(applicationContext);
        this.target = applicationContext;
    }
