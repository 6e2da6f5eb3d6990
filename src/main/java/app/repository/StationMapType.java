package app.repository;

import com.talnodor.api.models.Station;

import java.util.Map;

import yd.a_2;

/**
 * Jeton de type pour Map<String, Station>.
 */
public final class StationMapType extends a_2<Map<String, Station>> {}
