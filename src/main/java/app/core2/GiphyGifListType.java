package app.core2;

import com.google.gson.reflect.TypeToken;
import com.talnodor.api.models.GiphyGif;

import java.util.List;

/**
 * Gson type of the recent GIF list kept under "giphy_recent_gifs" (UserPreferencesStore writes
 * it, GiphyRecentFragment reads it).
 */
public final class GiphyGifListType extends TypeToken<List<GiphyGif>> {}
