/*
 * Serializes a SessionSettings into an EncoderContext. The two nested settings objects go under
 * their keys as objects, and the sampling rate is written as a double under "sessionSamplingRate".
 * The value and encoder arguments are cast unchecked, so any other type throws ClassCastException.
 */
package session.encoding;

import encoders.EncoderContext;
import encoders.FieldKey;
import encoders.ValueEncoder;

import java.io.IOException;

public final class SessionSettingsEncoder implements ValueEncoder {
    public static final SessionSettingsEncoder INSTANCE = new SessionSettingsEncoder();
    public static final FieldKey performanceKey = FieldKey.of("performance");
    public static final FieldKey crashlyticsKey = FieldKey.of("crashlytics");
    public static final FieldKey samplingRateKey = FieldKey.of("sessionSamplingRate");

    @Override
    public final void encode(Object value, Object encoder) throws IOException {
        SessionSettings settings = (SessionSettings)value;
        EncoderContext ctx = (EncoderContext)encoder;
        ctx.add(performanceKey, settings.performance);
        ctx.add(crashlyticsKey, settings.crashlytics);
        ctx.addDouble(samplingRateKey, settings.sessionSamplingRate);
    }
}
