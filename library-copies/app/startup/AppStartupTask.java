/*
 * Runs one of three kinds of deferred work, chosen by taskKind, with owner and payload cast to the
 * types that branch expects. Kind 0 starts the measurement runtime on its worker thread. It builds
 * and publishes the service handler, identity, service layer and event service, then initializes
 * the utils, preferences and identity components in that order, counting each on the runtime's
 * shared initializedComponents counter. It then applies consent defaults, sets up TCF listening
 * and does the first-open and app-id bookkeeping, and starts collection when the runtime is ready,
 * enabled and has an app id. Kind 1 hands a newly connected remote service to an event service
 * under the connection's lock, and any other kind passes the payload to a dispatcher's consumer.
 */
package app.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import apputil.AppEnvironment;
import apputil.PackageChecks;
import bus.EventBus;
import com.google.android.gms.common.internal.o_2;
import com.google.android.gms.internal.measurement.zzdw;
import com.google.android.gms.internal.measurement.zzpn;
import compat.ReceiverCompat;
import dispatch.EventDispatcher;
import payload.EventPayload;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The constructor does not check that owner and payload match taskKind; a mismatch shows up only
 * when run casts them and throws ClassCastException.
 */
public final class AppStartupTask implements Runnable {
    /**
     * 0 selects the startup branch, 1 the service-connection branch, and every other value the
     * dispatch branch.
     */
    public final int taskKind;
    /**
     * A StartupParams for kind 0, a RemoteService for kind 1 and an EventPayload for any other
     * kind.
     */
    public final Object payload;
    /**
     * A MeasurementRuntime for kind 0, a ServiceConnection for kind 1 (also used as the lock) and
     * an EventDispatcher otherwise.
     */
    public final Object owner;

    /**
     * Arguments come in the order kind, owner, payload, which differs from the field order;
     * passing owner and payload the other way round still compiles but fails at the casts in run.
     */
    public AppStartupTask(int kind, Object owner, Object payload) {
        this.taskKind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.taskKind) {
            case 0: {
                // UNINITIALIZED serves below as the marker for "no value given" when checking
                // manifest consent defaults and parsed option statuses.
                ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                MeasurementRuntime runtime = (MeasurementRuntime) this.owner;
                MeasurementConfig config = runtime.config;
                PreferencesStore preferences = runtime.preferences;
                StartupParams startupParams = (StartupParams) this.payload;
                WorkerScheduler scheduler = runtime.scheduler;
                AtomicInteger initializedComponents = runtime.initializedComponents;
                MeasurementLogger logger = runtime.logger;
                // Startup reads preferences, package data and resources and writes shared
                // component state, so it is guarded to the scheduler's worker thread before
                // anything is created.
                MeasurementRuntime.checkComponent(scheduler);
                scheduler.checkOnWorkerThread();

                ServiceHandler serviceHandler = new ServiceHandler(runtime);
                // Registration happens before the handler is stored on the runtime, so the runtime
                // never holds a handler that has not registered.
                serviceHandler.register();
                runtime.serviceHandler = serviceHandler;

                long installTime = startupParams.installTime;

                // The fresh identity takes its install time from the startup parameters, and its
                // reset time and cached value are cleared before initialize runs; it is then
                // published on runtime.identity, which the identity step below reads back.
                AppIdentity newIdentity = new AppIdentity(runtime);
                newIdentity.resetTime = 0L;
                newIdentity.cachedValue = null;
                newIdentity.installTime = installTime;
                newIdentity.initialize();
                runtime.identity = newIdentity;

                // The service layer and event service are built and published before any component
                // is initialized, so the steps below that use runtime.eventService find it in
                // place.
                ServiceLayer serviceLayer = new ServiceLayer(runtime);
                serviceLayer.initialize();
                runtime.serviceLayer = serviceLayer;

                EventService eventService = new EventService(runtime);
                eventService.initialize();
                runtime.eventService = eventService;

                // Initialize the utility component with a non-zero random id
                ServiceUtils utils = runtime.utils;
                // Each component's initialized flag makes a second startup on the same runtime
                // fail here with IllegalStateException instead of counting the component twice.
                if (utils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.checkOnWorkerThread();
                Random random = new SecureRandom();
                // A zero draw is retried once with the same SecureRandom; the second draw is
                // stored either way, with a warning logged if it is also zero.
                long randomId = random.nextLong();
                if (randomId == 0L) {
                    randomId = random.nextLong();
                    if (randomId == 0L) {
                        utils.zzj().warning.log("Utils falling back to Random for random id");
                    }
                }
                utils.randomSeed.set(randomId);
                // Every component step adds one to this shared counter; the total is compared with
                // runtime.expectedComponents after the identity step.
                utils.runtime.initializedComponents.incrementAndGet();
                utils.initialized = true;

                // Initialize the preferences component
                if (preferences.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // Mode 0 is Context.MODE_PRIVATE, so the named preference file is private to the
                // app.
                preferences.prefs = preferences.runtime.context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                // The flag is read before it is written, so hasBeenOpened is false only on the
                // first launch that creates the file and true on every later launch; apply writes
                // asynchronously.
                preferences.hasBeenOpened = preferences.prefs.getBoolean("has_been_opened", false);
                if (!preferences.hasBeenOpened) {
                    SharedPreferences.Editor openedEditor = preferences.prefs.edit();
                    openedEditor.putBoolean("has_been_opened", true);
                    openedEditor.apply();
                }
                // Negative flag values are clamped, so an interval of -5 becomes 0 and the timer
                // never gets a negative period.
                preferences.timer = new TimerPreference(preferences,
                        Math.max(0L, FeatureFlags.preferenceTimerInterval.get(null).longValue()));
                preferences.runtime.initializedComponents.incrementAndGet();
                preferences.initialized = true;

                // Initialize the app identity component
                AppIdentity identity = runtime.identity;
                // identity is the same object published on the runtime above, and identityRuntime
                // is that identity's own runtime reference.
                MeasurementRuntime identityRuntime = identity.runtime;
                if (identity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                Context appContext = identityRuntime.context;
                String customPackageName = identityRuntime.customPackageName;
                String providedAppId = identityRuntime.providedAppId;
                String packageName = appContext.getPackageName();
                // These defaults survive when the package manager is null or a lookup fails:
                // installer "unknown", version name "Unknown" and version code Integer.MIN_VALUE
                // as a value no real build would report.
                String installer = "unknown";
                PackageManager packageManager = appContext.getPackageManager();
                int versionCode = Integer.MIN_VALUE;
                String versionName = "Unknown";
                if (packageManager != null) {
                    try {
                        // getInstallerPackageName throws IllegalArgumentException when the package
                        // name is not installed; the handler logs a safe form of the app id and
                        // keeps "unknown".
                        installer = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e) {
                        identity.zzj().error.logValue("Error retrieving app installer package name. appId",
                                MeasurementLogger.safeAppId(packageName));
                        installer = "unknown";
                    }
                    // A null installer means no installer was recorded, so it becomes
                    // "manual_install"; the one installer literal checked here becomes the empty
                    // string, and any other installer name is kept as returned.
                    if (installer == null) {
                        installer = "manual_install";
                    } else if ("com.android.vending".equals(installer)) {
                        installer = "";
                    }
                    String appName = "Unknown";
                    try {
                        // On success the app label (or "Unknown" when empty), the version name and
                        // the integer version code are taken from the package info; appName is
                        // used only in the error log.
                        PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                        if (packageInfo != null) {
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // On NameNotFoundException the version code is reset to Integer.MIN_VALUE
                        // and versionName keeps "Unknown", since it is only assigned after a
                        // successful lookup.
                        identity.zzj().error.logValues("Error retrieving package info. appId, appName",
                                MeasurementLogger.safeAppId(packageName), appName);
                        versionCode = Integer.MIN_VALUE;
                    }
                } else {
                    identity.zzj().error.logValue("PackageManager is null, app identity information might be inaccurate. appId",
                            MeasurementLogger.safeAppId(packageName));
                    versionCode = Integer.MIN_VALUE;
                }
                identity.packageName = packageName;
                identity.installerPackage = installer;
                identity.versionName = versionName;
                identity.versionCode = versionCode;
                // Package name, installer, version and timestamp are written to the identity after
                // both lookups, so they hold either real values or the defaults above, never a
                // partial mix from one lookup.
                identity.appTimestamp = 0L;
                // A caller-provided app id counts only when it is non-empty and the runtime origin
                // is exactly "am".
                boolean useProvidedAppId = !TextUtils.isEmpty(providedAppId) && "am".equals(identityRuntime.origin);
                // Each known collection state from 0 through 8 only selects a log message and
                // level; any other value logs both a generic info line and an internal error.
                int collectionState = identityRuntime.getCollectionState();
                switch (collectionState) {
                    case 0:
                        identity.zzj().debug.log("App measurement collection enabled");
                        break;
                    case 1:
                        identity.zzj().info.log("App measurement deactivated via the manifest");
                        break;
                    case 2:
                        identity.zzj().debug.log("App measurement deactivated via the init parameters");
                        break;
                    case 3:
                        identity.zzj().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        identity.zzj().info.log("App measurement disabled via the manifest");
                        break;
                    case 5:
                        identity.zzj().debug.log("App measurement disabled via the init parameters");
                        break;
                    case 6:
                        identity.zzj().notice
                                .log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        identity.zzj().info.log("App measurement disabled via the global data collection setting");
                        break;
                    case 8:
                        identity.zzj().info.log("App measurement disabled due to denied storage consent");
                        break;
                    default:
                        identity.zzj().info.log("App measurement disabled");
                        identity.zzj().internalError.log("Invalid scion state in identity");
                        break;
                }
                // Only state 0 counts as enabled, and here it just decides whether the app-id
                // debug line below is logged.
                boolean collectionEnabled = collectionState == 0;
                // Both ids start empty, and the provided app id becomes the admob default only
                // when useProvidedAppId holds.
                identity.gmpAppId = "";
                identity.admobAppId = "";
                if (useProvidedAppId) {
                    identity.admobAppId = providedAppId;
                }
                try {
                    Resources resources = appContext.getResources();
                    // Resources are looked up in customPackageName when it is non-empty, otherwise
                    // in the package ResourceUtils reports; getIdentifier returns 0 when no such
                    // string exists, which is treated as missing.
                    int googleAppIdRes = resources.getIdentifier("google_app_id", "string",
                            !TextUtils.isEmpty(customPackageName) ? customPackageName : ResourceUtils.getPackageName(appContext));
                    String googleAppId;
                    if (googleAppIdRes != 0) {
                        try {
                            googleAppId = resources.getString(googleAppIdRes);
                        } catch (Resources.NotFoundException e) {
                            googleAppId = null;
                        }
                    } else {
                        googleAppId = null;
                    }
                    // A missing or empty google_app_id leaves gmpAppId as "".
                    identity.gmpAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
                    // admob_app_id is read only when google_app_id was found, and its result
                    // replaces the value set above, becoming null when that resource is missing.
                    if (!TextUtils.isEmpty(googleAppId)) {
                        Resources admobResources = appContext.getResources();
                        int admobAppIdRes = admobResources.getIdentifier("admob_app_id", "string",
                                !TextUtils.isEmpty(customPackageName) ? customPackageName : ResourceUtils.getPackageName(appContext));
                        String admobAppId;
                        if (admobAppIdRes != 0) {
                            try {
                                admobAppId = admobResources.getString(admobAppIdRes);
                            } catch (Resources.NotFoundException e) {
                                admobAppId = null;
                            }
                        } else {
                            admobAppId = null;
                        }
                        identity.admobAppId = admobAppId;
                    }
                    // The logged id is gmpAppId, or admobAppId when gmpAppId is empty.
                    if (collectionEnabled) {
                        identity.zzj().debug.logValues("App measurement enabled for app package, google app id",
                                identity.packageName,
                                TextUtils.isEmpty(identity.gmpAppId) ? identity.admobAppId : identity.gmpAppId);
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException ends the lookup early and is only logged, so
                    // gmpAppId and admobAppId keep whatever was assigned before the throw.
                    identity.zzj().error.logValues("Fetching Google App Id failed with exception. appId",
                            MeasurementLogger.safeAppId(packageName), e);
                }

                // Load the safelisted events from the manifest metadata
                identity.safelistedEvents = null;
                MeasurementConfig identityConfig = identityRuntime.config;
                o_2.e("analytics.safelisted_events");
                // The metadata entry holds the int resource id of a string array, not the event
                // names themselves.
                BaseBundle metadata = identityConfig.getMetadata();
                Integer safelistResId;
                // A null metadata bundle is logged as an error and treated the same as an absent
                // key.
                if (metadata == null) {
                    identityConfig.zzj().error.log("Failed to load metadata: Metadata bundle is null");
                    safelistResId = null;
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    safelistResId = metadata.getInt("analytics.safelisted_events");
                } else {
                    safelistResId = null;
                }
                List<String> safelistedEvents;
                if (safelistResId != null) {
                    try {
                        // Arrays.asList returns a fixed-size view over the resource array; a
                        // missing resource is logged and gives a null list.
                        String[] stringArray = identityConfig.runtime.context.getResources().getStringArray(safelistResId);
                        if (stringArray != null) {
                            safelistedEvents = Arrays.asList(stringArray);
                        } else {
                            safelistedEvents = null;
                        }
                    } catch (Resources.NotFoundException e) {
                        identityConfig.zzj().error.logValue("Failed to load string array from metadata: resource not found", e);
                        safelistedEvents = null;
                    }
                } else {
                    safelistedEvents = null;
                }
                // A null list passes straight through and leaves safelistedEvents null. An empty
                // list is ignored, and a single invalid name drops the whole list. For example, a
                // list with two valid names and one invalid name keeps nothing, while a list of
                // only valid names is stored as loaded.
                boolean useSafelist = true;
                if (safelistedEvents != null) {
                    if (safelistedEvents.isEmpty()) {
                        identity.zzj().notice.log("Safelisted event list is empty. Ignoring");
                        useSafelist = false;
                    } else {
                        for (String eventName : safelistedEvents) {
                            if (!identity.getUtils().isValidEventName("safelisted event", eventName)) {
                                useSafelist = false;
                                break;
                            }
                        }
                    }
                }
                if (useSafelist) {
                    identity.safelistedEvents = safelistedEvents;
                }
                if (packageManager != null) {
                    // The instant-app flag is 1 or 0, and 0 is also used when there is no package
                    // manager.
                    identity.instantAppFlag = PackageChecks.isInstantApp(appContext) ? 1 : 0;
                } else {
                    identity.instantAppFlag = 0;
                }
                // This is the third increment on the shared counter after utils and preferences;
                // the identity is marked initialized only after every field above has been set.
                identityRuntime.initializedComponents.incrementAndGet();
                identity.initialized = true;

                // The component is checked before each use of the logger.
                MeasurementRuntime.checkComponent(logger);
                LogChannel infoChannel = logger.info;
                infoChannel.logValue("App measurement initialized, version", 106000L);
                MeasurementRuntime.checkComponent(logger);
                infoChannel.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appPackage = newIdentity.getAppPackage();
                // The debug-app hints appear only when no app id was provided, and the message
                // shown depends on whether this package already matches config.debugAppPackage.
                if (TextUtils.isEmpty(runtime.providedAppId)) {
                    if (utils.matchesDebugApp(appPackage, config.debugAppPackage)) {
                        MeasurementRuntime.checkComponent(logger);
                        infoChannel.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        MeasurementRuntime.checkComponent(logger);
                        infoChannel.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                                + appPackage);
                    }
                }
                MeasurementRuntime.checkComponent(logger);
                logger.verbose.log("Debug-level message logging enabled");
                // A count mismatch is only logged with the expected and actual counts, and startup
                // still marks the runtime initialized and goes on to the consent phase.
                if (runtime.expectedComponents != initializedComponents.get()) {
                    MeasurementRuntime.checkComponent(logger);
                    logger.error.logValues("Not all components initialized", runtime.expectedComponents, initializedComponents.get());
                }
                runtime.initialized = true;

                zzdw options = startupParams.options;
                ConsentSettings.ConsentType analyticsStorage = ConsentSettings.ConsentType.ANALYTICS_STORAGE;
                Context context = runtime.context;
                long startTime = runtime.startTime;
                ConsentManager consentManager = runtime.consentManager;
                MeasurementRuntime.checkComponent(scheduler);
                // The second phase repeats the worker-thread check before it touches consent and
                // collection state.
                scheduler.checkOnWorkerThread();
                // The trigger receiver is registered only when zzpn.zza() holds, the triggers flag
                // is on and utils reports trigger support equal to 1; the same three conditions
                // gate the upload thread at the end of startup.
                if (zzpn.zza() && config.isEnabled(null, FeatureFlags.triggersEnabled)) {
                    MeasurementRuntime.checkStartedComponent(utils);
                    utils.checkOnWorkerThread();
                    if (utils.getTriggerSupport() == 1L) {
                        MeasurementRuntime utilsRuntime = utils.runtime;
                        utils.checkOnWorkerThread();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        TriggerReceiver triggerReceiver = new TriggerReceiver(utilsRuntime);
                        ReceiverCompat.registerReceiver(utilsRuntime.context, triggerReceiver, filter, 2);
                        utils.zzj().verbose.log("Registered app receiver");
                    }
                }

                // Apply default consent from the manifest or the startup options
                MeasurementRuntime.checkStartedComponent(preferences);
                // The three stores and the current consent settings are read once here and reused
                // through the rest of startup, including the app-id reset.
                RolloutStore featureRollouts = preferences.featureRollouts;
                RolloutStore instanceId = preferences.instanceId;
                FirstOpenStore firstOpen = preferences.firstOpen;
                ConsentSettings consentSettings = preferences.getConsentSettings();
                int consentSource = consentSettings.source;
                ConsentStatus adStorageDefault = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
                ConsentStatus analyticsStorageDefault = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
                ConsentSettings newConsent;
                // Manifest defaults apply when at least one of the two is set and canOverride
                // allows source -10 over the stored consent_source, which reads as 100 when
                // absent. Both types are always put in the map, so an unset type goes in as
                // UNINITIALIZED.
                if ((adStorageDefault != uninitialized || analyticsStorageDefault != uninitialized)
                        && ConsentSettings.canOverride(-10, preferences.getPrefs().getInt("consent_source", 100))) {
                    EnumMap<ConsentSettings.ConsentType, ConsentStatus> statuses = new EnumMap<>(ConsentSettings.ConsentType.class);
                    statuses.put(ConsentSettings.ConsentType.AD_STORAGE, adStorageDefault);
                    statuses.put(analyticsStorage, analyticsStorageDefault);
                    newConsent = new ConsentSettings(statuses, -10);
                } else {
                    newConsent = null;
                    // With a google app id and a stored source in the listed values, consent is
                    // set to a bare -10 settings object with false as the last argument.
                    // newConsent stays null, so the stored settings are what gets applied below.
                    if (!TextUtils.isEmpty(runtime.getIdentity().getGmpAppId())
                            && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                        MeasurementRuntime.checkInitializedComponent(consentManager);
                        consentManager.setConsent(new ConsentSettings(-10), startTime, false);
                    } else if (TextUtils.isEmpty(runtime.getIdentity().getGmpAppId()) && options != null && options.zzg != null
                            && ConsentSettings.canOverride(30, preferences.getPrefs().getInt("consent_source", 100))) {
                        ConsentSettings optionsConsent = ConsentSettings.fromString(30, options.zzg);
                        for (ConsentStatus status : optionsConsent.statuses.values()) {
                            if (status != uninitialized) {
                                newConsent = optionsConsent;
                                break;
                            }
                        }
                    }
                }
                // newConsent replaces the local consentSettings so that applyConsent receives the
                // settings that were just set rather than the stored ones.
                if (newConsent != null) {
                    MeasurementRuntime.checkInitializedComponent(consentManager);
                    consentManager.setConsent(newConsent, startTime, true);
                    consentSettings = newConsent;
                }
                MeasurementRuntime.checkInitializedComponent(consentManager);
                // managerRuntime is captured for the TCF listener built further down.
                MeasurementRuntime managerRuntime = consentManager.runtime;
                consentManager.applyConsent(consentSettings);

                // Apply default DMA consent
                preferences.checkOnWorkerThread();
                // The DMA source comes from the stored dma_consent_settings string, which may be
                // absent and is then parsed from null.
                int dmaSource = ConsentPolicy.parse(preferences.getPrefs().getString("dma_consent_settings", null)).source;
                // The ad personalization default is only logged here; the DMA policy below carries
                // only ad user data.
                ConsentStatus adPersonalizationDefault = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                if (adPersonalizationDefault != uninitialized) {
                    MeasurementRuntime.checkComponent(logger);
                    logger.debug.logValue("Default ad personalization consent from Manifest", adPersonalizationDefault);
                }
                ConsentStatus adUserDataDefault = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
                // An ad user data default from the manifest wins when canOverride allows source
                // -10 over the stored DMA source.
                if (adUserDataDefault != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                    MeasurementRuntime.checkInitializedComponent(consentManager);
                    EnumMap<ConsentSettings.ConsentType, ConsentStatus> statuses = new EnumMap<>(ConsentSettings.ConsentType.class);
                    statuses.put(ConsentSettings.ConsentType.AD_USER_DATA, adUserDataDefault);
                    consentManager.setDmaConsent(new ConsentPolicy(statuses, -10, null, null), true);
                } else if (!TextUtils.isEmpty(runtime.getIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementRuntime.checkInitializedComponent(consentManager);
                    consentManager.setDmaConsent(new ConsentPolicy((Boolean) null, -10, (Boolean) null, (String) null), true);
                } else {
                    // Without a google app id, the options string is tried at source 30 and
                    // applied only when one of its parsed statuses is not UNINITIALIZED, the same
                    // rule the general consent path uses.
                    if (TextUtils.isEmpty(runtime.getIdentity().getGmpAppId()) && options != null && options.zzg != null
                            && ConsentSettings.canOverride(30, dmaSource)) {
                        ConsentPolicy optionsPolicy = ConsentPolicy.fromString(30, options.zzg);
                        for (ConsentStatus status : optionsPolicy.statuses.values()) {
                            if (status != uninitialized) {
                                MeasurementRuntime.checkInitializedComponent(consentManager);
                                consentManager.setDmaConsent(optionsPolicy, true);
                                break;
                            }
                        }
                    }
                    // The allow_personalized_ads user property is set only when no ad
                    // personalization value is stored yet and the options yield a non-null
                    // Boolean. Its value is the string "true" or "false", stamped with wall-clock
                    // time and the options' zze origin.
                    if (TextUtils.isEmpty(runtime.getIdentity().getGmpAppId()) && options != null && options.zzg != null
                            && preferences.adPersonalization.get() == null) {
                        Boolean allowPersonalizedAds = ConsentPolicy.personalizedAdsFrom(options.zzg);
                        if (allowPersonalizedAds != null) {
                            MeasurementRuntime.checkInitializedComponent(consentManager);
                            String origin = options.zze;
                            String value = allowPersonalizedAds.toString();
                            consentManager.setUserProperty(origin, "allow_personalized_ads", value, false, System.currentTimeMillis());
                        }
                    }
                }

                Boolean tcfEnabled = config.getBooleanFlag("google_analytics_tcf_data_enabled");
                // TCF handling is on unless the manifest flag is present and false; a missing flag
                // counts as enabled.
                if (tcfEnabled == null || tcfEnabled.booleanValue()) {
                    MeasurementRuntime.checkComponent(logger);
                    logger.verbose.log("TCF client enabled.");
                    MeasurementRuntime.checkInitializedComponent(consentManager);
                    consentManager.checkOnWorkerThread();
                    consentManager.zzj().verbose.log("Register tcfPrefChangeListener.");
                    // The listener pair is created only once per consent manager, and the same
                    // listener object is registered on the default preferences. updateTcf then
                    // runs so current TCF values are applied without waiting for a change event.
                    if (consentManager.prefListener == null) {
                        consentManager.tcfHandler = new ConsentChangeListener(consentManager, managerRuntime);
                        PrefsListener prefsListener = new PrefsListener();
                        prefsListener.manager = consentManager;
                        consentManager.prefListener = prefsListener;
                    }
                    consentManager.getPreferencesStore().getDefaultPreferences()
                            .registerOnSharedPreferenceChangeListener(consentManager.prefListener);
                    MeasurementRuntime.checkInitializedComponent(consentManager);
                    consentManager.updateTcf();
                }

                // First open is recorded only while the store still reads 0, so later launches
                // keep the first recorded start time unless an app-id change resets it.
                if (firstOpen.get() == 0L) {
                    MeasurementRuntime.checkComponent(logger);
                    logger.debug.logValue("Persisting first open", startTime);
                    firstOpen.set(startTime);
                }
                MeasurementRuntime.checkInitializedComponent(consentManager);
                PendingCheck pendingCheck = consentManager.pendingCheck;
                // A pending check that is also due clears the deferred state in its runtime's
                // preferences.
                if (pendingCheck.isPending() && pendingCheck.isDue()) {
                    PreferencesStore pendingPreferences = pendingCheck.runtime.preferences;
                    MeasurementRuntime.checkStartedComponent(pendingPreferences);
                    pendingPreferences.deferredState.set(null);
                }

                // When the runtime is not ready, nothing is started. If it is enabled, only
                // diagnostics run, always ending with the error that uploading is not possible.
                if (!runtime.isReady()) {
                    if (runtime.isEnabled()) {
                        MeasurementRuntime.checkStartedComponent(utils);
                        if (!utils.hasPermission("android.permission.INTERNET")) {
                            MeasurementRuntime.checkComponent(logger);
                            logger.error.log("App is missing INTERNET permission");
                        }
                        if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementRuntime.checkComponent(logger);
                            logger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        // The receiver and job-service checks are skipped in a restricted
                        // environment or when the config asks to skip service checks.
                        if (!AppEnvironment.of(context).isRestricted() && !config.skipServiceChecks()) {
                            if (!ServiceUtils.isReceiverEnabled(context)) {
                                MeasurementRuntime.checkComponent(logger);
                                logger.error.log("AppMeasurementReceiver not registered/enabled");
                            }
                            boolean jobServiceEnabled;
                            try {
                                // The job service counts as enabled only when getServiceInfo
                                // returns info with enabled set; a null package manager or
                                // NameNotFoundException counts as disabled.
                                PackageManager servicePackageManager = context.getPackageManager();
                                if (servicePackageManager != null) {
                                    ServiceInfo serviceInfo = servicePackageManager.getServiceInfo(new ComponentName(context,
                                            "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
                                    jobServiceEnabled = serviceInfo != null && serviceInfo.enabled;
                                } else {
                                    jobServiceEnabled = false;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                jobServiceEnabled = false;
                            }
                            if (!jobServiceEnabled) {
                                MeasurementRuntime.checkComponent(logger);
                                logger.error.log("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementRuntime.checkComponent(logger);
                        logger.error.log("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    // An app id is present when the google app id is non-empty, or, failing that,
                    // when the ensured identity has a non-empty admob id.
                    boolean hasAppId = !TextUtils.isEmpty(runtime.getIdentity().getGmpAppId());
                    if (!hasAppId) {
                        AppIdentity currentIdentity = runtime.getIdentity();
                        currentIdentity.ensureInitialized();
                        hasAppId = !TextUtils.isEmpty(currentIdentity.admobAppId);
                    }
                    if (hasAppId) {
                        runtime.checkReady();
                        String gmpAppId = runtime.getIdentity().getGmpAppId();
                        preferences.checkOnWorkerThread();
                        String storedGmpAppId = preferences.getPrefs().getString("gmp_app_id", null);
                        AppIdentity currentIdentity = runtime.getIdentity();
                        currentIdentity.ensureInitialized();
                        String admobAppId = currentIdentity.admobAppId;
                        preferences.checkOnWorkerThread();
                        // hasAppIdChanged compares the current google and admob ids with the ones
                        // stored by the previous startup; a change wipes the stored state before
                        // the new ids are written.
                        if (ServiceUtils.hasAppIdChanged(gmpAppId, storedGmpAppId, admobAppId,
                                preferences.getPrefs().getString("admob_app_id", null))) {
                            MeasurementRuntime.checkComponent(logger);
                            logger.info.log("Rechecking which service to use due to a GMP App Id change");
                            preferences.checkOnWorkerThread();
                            preferences.checkOnWorkerThread();
                            // Keep only the measurement_enabled setting across the reset
                            Boolean measurementEnabled;
                            // For example, a stored false is read, the file is cleared, and false
                            // is written back; when the key was absent it stays absent.
                            if (preferences.getPrefs().contains("measurement_enabled")) {
                                measurementEnabled = preferences.getPrefs().getBoolean("measurement_enabled", true);
                            } else {
                                measurementEnabled = null;
                            }
                            SharedPreferences.Editor clearEditor = preferences.getPrefs().edit();
                            clearEditor.clear();
                            clearEditor.apply();
                            if (measurementEnabled != null) {
                                preferences.checkOnWorkerThread();
                                SharedPreferences.Editor enabledEditor = preferences.getPrefs().edit();
                                enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                                enabledEditor.apply();
                            }
                            // After the preferences wipe, local app data and event-service data
                            // are reset, the event service reconnects, first open restarts at this
                            // startup's time and the instance id is cleared.
                            runtime.getLocalData().resetAppData();
                            runtime.eventService.resetData();
                            runtime.eventService.reconnect();
                            firstOpen.set(startTime);
                            instanceId.set(null);
                        }
                        // Both ids are written on every startup that has an app id, not only after
                        // a change, so the next startup compares against this run's values.
                        String currentGmpAppId = runtime.getIdentity().getGmpAppId();
                        preferences.checkOnWorkerThread();
                        SharedPreferences.Editor gmpEditor = preferences.getPrefs().edit();
                        gmpEditor.putString("gmp_app_id", currentGmpAppId);
                        gmpEditor.apply();
                        AppIdentity latestIdentity = runtime.getIdentity();
                        latestIdentity.ensureInitialized();
                        String currentAdmobAppId = latestIdentity.admobAppId;
                        preferences.checkOnWorkerThread();
                        SharedPreferences.Editor admobEditor = preferences.getPrefs().edit();
                        admobEditor.putString("admob_app_id", currentAdmobAppId);
                        admobEditor.apply();
                    }
                    // The instance id is cleared whenever analytics storage is not granted, before
                    // it is handed to the consent manager.
                    if (!preferences.getConsentSettings().isGranted(analyticsStorage)) {
                        instanceId.set(null);
                    }
                    MeasurementRuntime.checkInitializedComponent(consentManager);
                    consentManager.applyInstanceId(instanceId.get());
                    MeasurementRuntime.checkStartedComponent(utils);
                    boolean hasRemoteConfig = false;
                    try {
                        // Loading the class by name is used only to see whether it is on the
                        // classpath; its absence leaves hasRemoteConfig false.
                        utils.runtime.context.getClassLoader()
                                .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        hasRemoteConfig = true;
                    } catch (ClassNotFoundException e) {
                        // Remote Config is not on the classpath
                    }
                    // Stored feature rollouts are cleared only when that class is missing and the
                    // rollouts value is non-empty.
                    if (!hasRemoteConfig && !TextUtils.isEmpty(featureRollouts.get())) {
                        MeasurementRuntime.checkComponent(logger);
                        logger.warning.log("Remote config removed with active feature rollouts");
                        featureRollouts.set(null);
                    }
                    boolean appIdPresent = !TextUtils.isEmpty(runtime.getIdentity().getGmpAppId());
                    if (!appIdPresent) {
                        AppIdentity currentIdentity = runtime.getIdentity();
                        currentIdentity.ensureInitialized();
                        appIdPresent = !TextUtils.isEmpty(currentIdentity.admobAppId);
                    }
                    if (appIdPresent) {
                        boolean enabled = runtime.isEnabled();
                        SharedPreferences rawPrefs = preferences.prefs;
                        // deferred_analytics_collection is written only when the key is absent and
                        // the deactivated flag is not true, and it stores the opposite of enabled.
                        // For example, a disabled runtime on first run stores true.
                        if (rawPrefs == null || !rawPrefs.contains("deferred_analytics_collection")) {
                            Boolean collectionDeactivated = config.getBooleanFlag("firebase_analytics_collection_deactivated");
                            if (collectionDeactivated == null || !collectionDeactivated.booleanValue()) {
                                preferences.setDeferredAnalyticsCollection(!enabled);
                            }
                        }
                        // Collection starts only when the runtime is enabled, but the session
                        // timer and the refresh job below run whenever an app id is present.
                        if (enabled) {
                            MeasurementRuntime.checkInitializedComponent(consentManager);
                            consentManager.startCollection();
                        }
                        ActivityMonitor activityMonitor = runtime.activityMonitor;
                        MeasurementRuntime.checkInitializedComponent(activityMonitor);
                        activityMonitor.sessionTimer.begin();
                        // The app metadata is built with false and queued together with the stored
                        // event parameters, so the refresh job runs on the event service's
                        // executor rather than inline here.
                        runtime.getEventService().loadInto(new AtomicReference<>());
                        EventService service = runtime.getEventService();
                        Bundle eventParameters = preferences.eventParameters.get();
                        service.checkOnWorkerThread();
                        service.ensureInitialized();
                        AppMetadata appMetadata = service.buildAppMetadata(false);
                        service.execute(new RefreshJobRunnable(service, appMetadata, eventParameters));
                    }
                }

                if (zzpn.zza() && config.isEnabled(null, FeatureFlags.triggersEnabled)) {
                    MeasurementRuntime.checkStartedComponent(utils);
                    utils.checkOnWorkerThread();
                    // The upload runnable runs on a new plain thread, so its work happens outside
                    // the worker thread that runs startup.
                    if (utils.getTriggerSupport() == 1L) {
                        MeasurementRuntime.checkInitializedComponent(consentManager);
                        UploadRunnable uploadRunnable = new UploadRunnable();
                        uploadRunnable.manager = consentManager;
                        new Thread(uploadRunnable).start();
                    }
                }
                // Setting the startup flag is the last step, so it stays unset if any earlier step
                // throws.
                preferences.startupFlag.set(true);
                return;
            }
            case 1: {
                // The connection object is the lock, and connecting is cleared under it whether or
                // not the service was already connected.
                synchronized ((ServiceConnection) this.owner) {
                    ServiceConnection connection = (ServiceConnection) this.owner;
                    connection.connecting = false;
                    // A service that is already connected ignores the new remote service, so a
                    // repeated connection callback does not replace the current one.
                    if (!connection.service.isConnected()) {
                        connection.service.zzj().verbose.log("Connected to remote service");
                        EventService service = connection.service;
                        RemoteService remoteService = (RemoteService) this.payload;
                        service.checkOnWorkerThread();
                        o_2.h(remoteService);
                        // remoteService is assigned before onConnected and drainPending, so any
                        // pending work drained here goes to the newly connected service.
                        service.remoteService = remoteService;
                        service.onConnected();
                        service.drainPending();
                    }
                }
                return;
            }
            default: {
                EventBus.getInstance();
                int dispatcherFlags = EventDispatcher.flags;
                // The consumer accepts an array, so the single payload is wrapped in a one-element
                // array and passed on.
                EventPayload[] payloads = {(EventPayload) this.payload};
                ((EventDispatcher) this.owner).consumer.accept(payloads);
                return;
            }
        }
    }
}
