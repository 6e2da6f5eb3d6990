/*
 * Serializes a ProcessInfo into an EncoderContext as four named fields: the process name as an
 * object, pid and importance as ints, and the default-process flag as a boolean. The field keys
 * are created once as statics and shared through the INSTANCE singleton, and a value of another
 * type throws ClassCastException.
 */
package session.encoding;

import encoders.EncoderContext;
import encoders.FieldKey;
import encoders.ValueEncoder;

import java.io.IOException;

public final class ProcessInfoEncoder implements ValueEncoder {
    public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();
    public static final FieldKey processNameKey = FieldKey.of("processName");
    public static final FieldKey pidKey = FieldKey.of("pid");
    public static final FieldKey importanceKey = FieldKey.of("importance");
    public static final FieldKey defaultProcessKey = FieldKey.of("defaultProcess");

    @Override
    public final void encode(Object value, Object encoder) throws IOException {
        ProcessInfo info = (ProcessInfo)value;
        EncoderContext ctx = (EncoderContext)encoder;
        ctx.add(processNameKey, info.processName);
        ctx.addInt(pidKey, info.pid);
        ctx.addInt(importanceKey, info.importance);
        ctx.addBoolean(defaultProcessKey, info.defaultProcess);
    }
}
