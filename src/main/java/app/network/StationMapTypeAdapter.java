package app.network;

import com.google.gson.internal.bind.TreeTypeAdapter;
import com.talnodor.api.models.Station;
import com.talnodor.api.response.RadioNowPlayingResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import td.m_2;
import td.n_2;
import td.o_2;
import td.r_2;

/**
 * Custom Gson adapter that converts a JSON object mapping keys to station
 * objects into a RadioNowPlayingResponse.
 */
public final class StationMapTypeAdapter implements n_2 {
    @Override
    public final Object a(o_2 json, m_2 context) {
        // LinkedHashMap keeps stations in the order their keys appear in the JSON.
        Map<String, Station> stations = new LinkedHashMap<>();
        // Any other input yields a response with an empty map, never null.
        if (json != null && json instanceof r_2) {
            for (Map.Entry<String, o_2> entry : json.c().a.entrySet()) {
                o_2 value = entry.getValue();
                // Each entry is read with the Gson instance of the deserialization context
                td.i_2 gson = ((TreeTypeAdapter.a_2) context).this$0.b;
                yd.a_2 type = new yd.a_2<>(Station.class);
                Object result;
                // A null value keeps its key, mapped to a null station.
                if (value == null) {
                    result = null;
                } else {
                    com.google.gson.internal.bind.b_2 reader =
                            new com.google.gson.internal.bind.b_2(com.google.gson.internal.bind.b_2.E);
                    reader.A = new Object[32];
                    reader.B = 0;
                    reader.C = new String[32];
                    reader.D = new int[32];
                    reader.G0(value);
                    result = gson.e(reader, type);
                }
                Station station = (Station) result;
                stations.put(entry.getKey(), station);
            }
        }
        return new RadioNowPlayingResponse(stations);
    }
}
