package app.repository;

import com.talnodor.api.models.Station;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * Jeton de type pour Map<String, Station>.
 */
public final class StationMapType extends TypeToken<Map<String, Station>> {}
