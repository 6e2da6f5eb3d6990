package app.core2;

import com.google.gson.reflect.TypeToken;
import com.talnodor.api.models.SocialLink;

import java.util.List;

/**
 * Type of a JSON list of social links (the cached "social_links_cache" of the drawer header), kept
 * in the class signature.
 */
public final class SocialLinkListType extends TypeToken<List<SocialLink>> {
}
