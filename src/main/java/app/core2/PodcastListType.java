package app.core2;

import com.google.gson.reflect.TypeToken;
import com.talnodor.api.models.Podcast;

import java.util.List;

/**
 * Type of a JSON list of podcasts (the cached favourite podcasts), kept in the class signature.
 */
public final class PodcastListType extends TypeToken<List<Podcast>> {
}
