/*
 * Gson type token capturing List<PodcastCategory> for reading the category cache.
 */
package app.ui2;

import com.talnodor.api.models.PodcastCategory;

import java.util.List;

public final class CategoryListType extends com.google.gson.reflect.TypeToken<List<PodcastCategory>> {}
