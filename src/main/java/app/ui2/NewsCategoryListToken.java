/*
 * Gson type token that keeps the element type of List<NewsCategory> for generic deserialization.
 */
package app.ui2;

import com.talnodor.api.models.NewsCategory;

import java.util.List;

public final class NewsCategoryListToken extends com.google.gson.reflect.TypeToken<List<NewsCategory>> {
}
