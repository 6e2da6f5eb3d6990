package app.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodor.api.models.Station;
import com.talnodor.api.response.RadioNowPlayingResponse;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Custom Gson adapter that converts a JSON object mapping keys to station
 * objects into a RadioNowPlayingResponse.
 */
public final class StationMapTypeAdapter implements JsonDeserializer<RadioNowPlayingResponse> {
    @Override
    public final RadioNowPlayingResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // LinkedHashMap keeps stations in the order their keys appear in the JSON.
        Map<String, Station> stations = new LinkedHashMap<>();
        // Any other input yields a response with an empty map, never null.
        if (json != null && json instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // Each entry is read with the Gson instance of the deserialization context
                Object result;
                // A null value keeps its key, mapped to a null station.
                if (value == null) {
                    result = null;
                } else {
                    result = context.deserialize(value, Station.class);
                }
                Station station = (Station) result;
                stations.put(entry.getKey(), station);
            }
        }
        return new RadioNowPlayingResponse(stations);
    }
}
