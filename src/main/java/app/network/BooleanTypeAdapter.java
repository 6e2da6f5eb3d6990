/*
 * Lets Gson read booleans written as JSON booleans, numbers or strings; anything that is not a
 * primitive reads as false.
 */
package app.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Locale;

public final class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
    @Override
    public final Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        if (!(json instanceof JsonPrimitive)) return false;
        // Gère 1/0, true/false, "true"/"false"
        if (json.getAsJsonPrimitive().isNumber()) {
            // Numbers are cut to an int first: 2.7 gives 2, which is true, while 0.5 gives 0,
            // which is false.
            return json.getAsNumber().intValue() != 0; // 0 = false, tout le reste = true
        }
        if (json.getAsJsonPrimitive().isBoolean()) return json.getAsBoolean();
        // Case is ignored, so "TRUE" reads as true; any text other than true or 1, such as "yes",
        // reads as false.
        String val = json.getAsString().toLowerCase(Locale.ROOT);
        return val.equals("true") || val.equals("1");
    }
}
