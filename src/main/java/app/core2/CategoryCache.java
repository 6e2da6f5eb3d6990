package app.core2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Category lists kept between launches in the "category_cache" preferences, as JSON written with
 * gson ("news_categories", "podcast_categories"). The grids show them before the network answers.
 */
public final class CategoryCache {
    public static final Gson gson = new Gson();

    private CategoryCache() {
    }

    /**
     * The list stored under key, read as the token's type. Nothing stored, or JSON that no longer
     * parses, gives an empty list.
     */
    public static List load(Context context, String key, TypeToken token) {
        String json = context.getApplicationContext().getSharedPreferences("category_cache", Context.MODE_PRIVATE).getString(key, null);
        if (json == null) {
            return new ArrayList();
        }
        try {
            List list = (List) gson.fromJson(json, token.getType());
            return list != null ? list : new ArrayList();
        } catch (RuntimeException e) {
            return new ArrayList();
        }
    }

    public static List loadList(Context context, String key, TypeToken token) {
        return load(context, key, token);
    }
}
