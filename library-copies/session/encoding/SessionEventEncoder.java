/*
 * Serializes a SessionEvent into an EncoderContext as three named fields, handing the nested
 * session data and application info to the context as objects.
 */
package session.encoding;

import encoders.EncoderContext;
import encoders.FieldKey;
import encoders.ValueEncoder;

import java.io.IOException;

public final class SessionEventEncoder implements ValueEncoder {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
    public static final FieldKey eventTypeKey = FieldKey.of("eventType");
    public static final FieldKey sessionDataKey = FieldKey.of("sessionData");
    public static final FieldKey applicationInfoKey = FieldKey.of("applicationInfo");

    @Override
    public final void encode(Object value, Object encoder) throws IOException {
        SessionEvent event = (SessionEvent)value;
        EncoderContext ctx = (EncoderContext)encoder;
        // The event type is fixed, so every event is encoded as SESSION_START whatever it holds.
        EventType eventType = EventType.SESSION_START;
        ctx.add(eventTypeKey, eventType);
        ctx.add(sessionDataKey, event.sessionData);
        ctx.add(applicationInfoKey, event.applicationInfo);
    }
}
