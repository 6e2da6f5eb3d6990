/*
 * Declares two request options with their defaults: the default decode format and an
 * animation-disabling flag set to false, which StreamGifDecoder checks.
 */
package app.gif;

import load.DecodeFormat;
import load.Option;

public final class GifOptions {

    public static final Option<Boolean> DISABLE_ANIMATION;
    public static final Option<DecodeFormat> DECODE_FORMAT;

    static {
        DecodeFormat defaultFormat = DecodeFormat.DEFAULT;
        DECODE_FORMAT = Option.of(defaultFormat, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
        Boolean bool = Boolean.FALSE;
        DISABLE_ANIMATION = Option.of(bool, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
    }
}
