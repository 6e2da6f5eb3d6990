/*
 * Static helpers shared by the chat view holders. They cover avatars with a coloured initial as a
 * fallback, emoji processing with a cache, formatting of durations and file sizes, handling of
 * document file names and icons, and wiring a sender's avatar and name to open the sender's
 * profile. Everything is static; the only shared state is the emoji cache.
 */
package app.chat;

import app.core2.ImageLoader;
import app.ui.ActionClickListener;
import app.ui.LongClickForwarder;
import app.ui.MultiHandler;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.slywebradio.R;

/** Shared binder utilities. */
public final class MessageUtils {

    // Fixed palette (stable per user)
    public static final int[] AVATAR_COLORS = {
            0xFF1ABC9C,
            0xFF3498DB,
            0xFF9B59B6,
            0xFFE67E22,
            0xFFE74C3C,
            0xFF2ECC71
    };

    /**
     * Used both to detect an existing extension and as the separator when one is added.
     */
    private static final String DOT = ".";
    private static final String DEFAULT_DOC = "Document";

    // ===== Helper: Avatar (image + fallback avec initiale) =====
    public static void setAvatar(ShapeableImageView avatar, TextView letterAvatar,
                           String avatarUrl, String username) {

        // A null username falls back to "Anonyme", which also gives a stable colour and initial.
        String nameToUse = username != null ? username : "Anonyme";

        String initiale = "?";
        if (!nameToUse.isEmpty()) {
            // Only the first char is used, in upper case; an empty name keeps "?".
            initiale = nameToUse.substring(0, 1).toUpperCase();
        }
        if (letterAvatar != null) {
            letterAvatar.setVisibility(View.VISIBLE);
            letterAvatar.setText(initiale);
            android.graphics.drawable.Drawable bg = letterAvatar.getBackground();
            if (bg instanceof GradientDrawable) {
                GradientDrawable gd = (GradientDrawable) bg;
                // The remainder lies between -5 and 5, and abs maps it to 0 to 5. A name whose
                // hash gives a remainder of -2 gets colour index 2. The same name always gets the
                // same colour.
                int colorIndex = Math.abs(nameToUse.hashCode() % AVATAR_COLORS.length);
                gd.setColor(AVATAR_COLORS[colorIndex]);
            }
        }
        // A blank URL hides the image and leaves the letter avatar visible.
        if (avatarUrl != null && !avatarUrl.trim().isEmpty()) {
            avatar.setVisibility(View.VISIBLE);
            ImageLoader.loadInto(com.bumptech.glide.Glide.with(avatar.getContext()), avatarUrl.trim(), avatar, false, null);
            // The letter is hidden as soon as a URL exists, before the image has loaded.
            if (letterAvatar != null) letterAvatar.setVisibility(View.GONE);
        } else {
            avatar.setVisibility(View.GONE);
        }
    }

    // ===== HELPER: EMOJI (cached with LruCache) =====
    public static final LruCache<String, CharSequence> textCache = new LruCache<>(200);
    /**
     * Results are cached by input string in textCache, up to 200 entries, so repeated messages are
     * processed once.
     */
    public static CharSequence emojify(String text) {
        if (text == null) return null;
        CharSequence cached = textCache.get(text);
        if (cached != null) return cached;

        CharSequence result;
        try {
            // If EmojiCompat is not ready or processing throws, the raw text is used instead.
            result = androidx.emoji2.text.EmojiCompat.get().process(text);
        } catch (Exception e) {
            result = text;
        }
        // The fallback is cached too, so that string keeps its plain result until it is evicted.
        textCache.put(text, result);
        return result;
    }

    /**
     * Minutes are not split into hours. For example, 3725 seconds gives "62:05".
     */
    public static String formatDuration(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        return String.format(java.util.Locale.ROOT, "%d:%02d", min, sec);
    }

    public static String formatFileSize(long bytes) {
        // Zero and negative sizes both print "0 B".
        if (bytes <= 0) return "0 B";
        final String[] units = {"B", "KB", "MB", "GB"};
        // The unit is the floor of log base 1024, capped at GB. For 1536 bytes that is 1, giving
        // "1.5 KB". Because String.format gets no locale, the decimal separator follows the device
        // locale.
        int digitGroups = Math.min((int) (Math.log10(bytes) / Math.log10(1024)), units.length - 1);
        return String.format("%.1f %s", bytes / Math.pow(1024, digitGroups), units[digitGroups]);
    }

    /**
     * If the document has no extension, append the one from its URL path
     * (query parameters stripped).
     */
    public static String withFileExtension(String fileName, String mediaUrl) {
        // A null name becomes "Document".
        String name = fileName != null ? fileName : DEFAULT_DOC;
        // If it already has an extension, leave it as is
        if (name.contains(DOT)) return name;
        String ext = "";
        if (mediaUrl != null) {
            try {
                // Only text before the first '?' is examined.
                String urlNoQuery = mediaUrl.split("\\?")[0];
                int dot = urlNoQuery.lastIndexOf(DOT);
                if (dot > 0) {
                    String e = urlNoQuery.substring(dot + 1);
                    if (!e.isEmpty() && e.length() <= 5 && !e.contains("/")) {
                        ext = e.toLowerCase();
                    }
                }
            } catch (Exception e) {
                // No usable extension in the URL.
            }
        }
        return ext.isEmpty() ? name : MultiHandler.concat3(name, DOT, ext);
    }

    /** Icon resource based on the document extension (PDF, Word, Excel, …). */
    public static int getFileIconRes(String fileName) {
        String ext = "";
        if (fileName != null) {
            int dot = fileName.lastIndexOf(".");
            // A dot at index 0 is not treated as an extension separator, so ".pdf" gets the
            // generic icon.
            if (dot > 0) ext = fileName.substring(dot + 1);
        }
        // Case is ignored, so "REPORT.PDF" matches "pdf".
        String e = ext.toLowerCase();
        switch (e) {
            case "pdf":
                return android.R.drawable.ic_menu_view;
            case "doc":
            case "docx":
                return android.R.drawable.ic_menu_edit;
            case "xls":
            case "xlsx":
                return android.R.drawable.ic_menu_agenda;
            case "ppt":
            case "pptx":
                return android.R.drawable.ic_menu_view;
            case "txt":
                return android.R.drawable.ic_menu_agenda;
            default:
                return android.R.drawable.ic_input_get; // generic document
        }
    }

    /**
     * Makes the sender's avatar and name open the sender's profile on click,
     * with an accessibility description.
     */
    public static void bindSenderProfile(View root, ShapeableImageView avatar, TextView userName,
                           ChatMessage msg) {
        Context ctx = root.getContext();
        String defaultUser = ctx.getString(R.string.default_user);
        // One listener is shared by the avatar and the name, so both open the same profile.
        View.OnClickListener open = new ActionClickListener(msg, defaultUser, ctx, 1);
        // The description names the sender, or the default user label when there is no username.
        String hint = ctx.getString(R.string.cd_open_profile_of, msg.getUsername() != null ? msg.getUsername() : defaultUser);
        avatar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        avatar.setContentDescription(hint);
        avatar.setClickable(true);
        avatar.setFocusable(true);
        avatar.setOnClickListener(open);

        // Forward the avatar's long-press to the message root view.
        avatar.setOnLongClickListener(new ForwardLongClickListener(root));
        // The name view is optional. When it is present, it gets the same description and click
        // behaviour as the avatar.
        if (userName != null) {
            userName.setContentDescription(hint);
            userName.setClickable(true);
            userName.setFocusable(true);
            userName.setOnClickListener(open);
            // Same for a long-press on the name
            userName.setOnLongClickListener(new LongClickForwarder(root, 1));
        }
    }

    /**
     * name must not be null.
     */
    public static String truncate(String name) {
        // Names longer than 30 chars are cut to 27 plus "...", which gives 30 chars. A name of
        // exactly 30 chars is kept.
        if (name.length() > 30) return name.substring(0, 27) + "...";
        return name;
    }

}
