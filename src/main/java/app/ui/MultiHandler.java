/*
 * Small static helpers: one adds a cross-fade and a placeholder to a Glide request, and the others
 * build strings.
 */
package app.ui;

public final class MultiHandler {
    public static <T> com.bumptech.glide.RequestBuilder<T> applyPlaceholder(com.bumptech.glide.RequestBuilder<T> request, int placeholderRes) {
        return (com.bumptech.glide.RequestBuilder<T>) ((com.bumptech.glide.RequestBuilder) request).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).placeholder(placeholderRes);
    }

    /**
     * For example, 3, "Track " and "/10" give "Track 3/10".
     */
    public static String formatNumbered(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }
}
