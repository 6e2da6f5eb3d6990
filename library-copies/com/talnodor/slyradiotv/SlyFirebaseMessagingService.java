// Library code that the minifier had inlined into SlyFirebaseMessagingService.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- imports of the inlined code below
import collection.ArrayMap;

// ---- imports: NotificationCompat.Builder / BigTextStyle internals
import compat.BigTextStyle;
import compat.NotificationBuilder;

// ---- imports: FirebaseApp
import firebase.FirebaseAppProvider;

// ---- imports: FirebaseMessaging internals
import handlers.TaskRunnable;

// ---- imports: FirebaseInstanceIdInternal
import iid.InstanceIdInternal;

// ---- imports: NotificationParams
import payload.NotificationPayloadReader;

// ---- refreshToken: FirebaseMessaging.getInstance().getToken(), inlined (default app, instance id, executor)
        FirebaseMessaging instance;
        /**
         * The default app's FirebaseMessaging instance is looked up while holding the
         * FirebaseMessaging class monitor, so this lookup never runs at the same moment as other
         * code locked on that class.
         */
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance(FirebaseAppProvider.getDefault());
        }
        /**
         * When the instance's b field is set, the token task comes straight from its getTokenTask.
         * Otherwise a TaskRunnable of kind 4 is handed to the instance's g executor, and the
         * caller gets the task of a fresh TaskCompletionSource.
         */
        InstanceIdInternal instanceId = instance.b;
        Task task;
        if (instanceId != null) {
            task = instanceId.getTokenTask();
        } else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            instance.g.execute(new TaskRunnable(4, instance, source));
            // The task is taken before the runnable has run, so the caller may receive a pending
            // task whose completion depends on that runnable.
            task = source.getTask();
        }

// ---- onMessageReceived: RemoteMessage.getData() / getFrom(), inlined (bundle to map)
        if (remoteMessage.data == null) {
            // The data map is built only when none is cached, then stored on the message so later
            // reads skip the copy. Only String values are kept, and keys starting with "google."
            // or "gcm.", plus "from", "message_type" and "collapse_key", are dropped. Example:
            // {title:"Hi", gcm.n.body:"x", from:"abc", count:3} becomes {title:"Hi"}.
            Bundle extras = remoteMessage.bundle;
            ArrayMap<String, String> map = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, stringValue);
                    }
                }
            }
            remoteMessage.data = map;
        }
        final ArrayMap<String, String> data = remoteMessage.data;
        /**
         * The sender is read from the raw bundle because "from" is among the keys left out of the
         * data map.
         */
        remoteMessage.bundle.getString("from");

// ---- onMessageReceived: RemoteMessage.getNotification(), inlined (NotificationParams parsing; its values were not used)
        // Lecture du bloc notification (valeurs non utilisées)
        Bundle bundle = remoteMessage.bundle;
        /**
         * Parsing runs only when no notification is cached and the reader accepts the bundle as a
         * notification. Storing the Notification at the end makes a second call skip this block.
         */
        if (remoteMessage.notification == null && NotificationPayloadReader.isNotification(bundle)) {
            NotificationPayloadReader reader = new NotificationPayloadReader(bundle);
            PushMessage.Notification notification = new PushMessage.Notification();
            reader.getString("gcm.n.title");
            reader.getLocalizationKey("gcm.n.title");
            // Localization arguments come back as Object[] and are turned into strings one by one
            // with String.valueOf, so a null element becomes the text "null".
            Object[] titleArgs = reader.getLocalizationArgs("gcm.n.title");
            if (titleArgs != null) {
                String[] titleArgStrings = new String[titleArgs.length];
                for (int i = 0; i < titleArgs.length; i++) {
                    titleArgStrings[i] = String.valueOf(titleArgs[i]);
                }
            }
            reader.getString("gcm.n.body");
            reader.getLocalizationKey("gcm.n.body");
            Object[] bodyArgs = reader.getLocalizationArgs("gcm.n.body");
            if (bodyArgs != null) {
                String[] bodyArgStrings = new String[bodyArgs.length];
                for (int i = 0; i < bodyArgs.length; i++) {
                    bodyArgStrings[i] = String.valueOf(bodyArgs[i]);
                }
            }
            reader.getString("gcm.n.icon");
            // "gcm.n.sound2" takes precedence. "gcm.n.sound" is read only when sound2 is null or
            // empty.
            if (TextUtils.isEmpty(reader.getString("gcm.n.sound2"))) {
                reader.getString("gcm.n.sound");
            }
            reader.getString("gcm.n.tag");
            reader.getString("gcm.n.color");
            reader.getString("gcm.n.click_action");
            reader.getString("gcm.n.android_channel_id");
            // The Android-specific link wins over the generic "gcm.n.link", and Uri.parse is
            // called only when one of them is non-empty.
            String link = reader.getString("gcm.n.link_android");
            if (TextUtils.isEmpty(link)) {
                link = reader.getString("gcm.n.link");
            }
            if (!TextUtils.isEmpty(link)) {
                Uri.parse(link);
            }
            reader.getString("gcm.n.image");
            reader.getString("gcm.n.ticker");
            reader.getInteger("gcm.n.notification_priority");
            reader.getInteger("gcm.n.visibility");
            reader.getInteger("gcm.n.notification_count");
            reader.getBoolean("gcm.n.sticky");
            reader.getBoolean("gcm.n.local_only");
            reader.getBoolean("gcm.n.default_sound");
            reader.getBoolean("gcm.n.default_vibrate_timings");
            reader.getBoolean("gcm.n.default_light_settings");
            // The event time must parse as a long. A value such as "12x" throws
            // NumberFormatException, which is caught so parsing continues, and userFriendlyKey is
            // called with the key instead.
            String eventTime = reader.getString("gcm.n.event_time");
            if (!TextUtils.isEmpty(eventTime)) {
                try {
                    Long.parseLong(eventTime);
                } catch (NumberFormatException e) {
                    NotificationPayloadReader.userFriendlyKey("gcm.n.event_time");
                }
            }
            reader.getVibrateTimings();
            reader.getLightSettings();
            remoteMessage.notification = notification;
        }

// ---- onMessageReceived: RemoteMessage.getMessageId(), inlined ("google.message_id", else "message_id")
        final String msgId = remoteMessage.bundle.getString("google.message_id");
        /**
         * The message id prefers "google.message_id", falls back to "message_id", and is null when
         * neither key is present.
         */
        final String finalMsgId = (msgId != null) ? msgId : remoteMessage.bundle.getString("message_id");

// ---- onMessageReceived: NotificationCompat.Builder setters, inlined (fields, length limit, flags)
        NotificationBuilder builder = new NotificationBuilder(appCtx, channelId);
        builder.notification.icon = R.drawable.ic_notifications;
        /**
         * Title and body pass through limitLength before they are stored. The body goes through it
         * twice: once for the collapsed text and once for the expanded BigTextStyle text.
         */
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(body);
        BigTextStyle style = new BigTextStyle();
        style.bigText = NotificationBuilder.limitLength(body);
        builder.setStyle(style);
        builder.contentIntent = piPush;
        /**
         * FLAG_AUTO_CANCEL makes the notification dismiss itself when the user taps it.
         */
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.priority = 0;
        /**
         * The sound is the device's default notification ringtone, as reported by RingtoneManager.
         */
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
