/*
 * Carries the four string arguments for the global navigation action to the lyrics screen: artist,
 * title, cover and lyrics. Callers fill the public map through setArtist and setTitle, or write to
 * it directly. The navigation library then reads getActionId and getArguments to build the
 * destination's bundle. equals and hashCode look at the stored values, and equals also checks
 * which keys were set, so an unset key and a set key are never treated as the same.
 */
package app.ui3;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class LyricsFragmentAction implements NavDirections {
    /**
     * A key is present only once a value has been stored for it; the getters return null for
     * absent keys.
     */
    public final HashMap arguments;

    public LyricsFragmentAction() {
        this.arguments = new HashMap<String, Object>();
    }

    /**
     * Builds a fresh bundle on each call. Any argument never set is written as an empty string, so
     * the destination always receives all four keys.
     */
    @Override
    public final Bundle getArguments() {
        final Bundle bundle = new Bundle();
        if (this.arguments.containsKey("arg_artist")) {
            bundle.putString("arg_artist", (String)this.arguments.get("arg_artist"));
        } else {
            bundle.putString("arg_artist", "");
        }
        if (this.arguments.containsKey("arg_title")) {
            bundle.putString("arg_title", (String)this.arguments.get("arg_title"));
        } else {
            bundle.putString("arg_title", "");
        }
        if (this.arguments.containsKey("arg_cover")) {
            bundle.putString("arg_cover", (String)this.arguments.get("arg_cover"));
        } else {
            bundle.putString("arg_cover", "");
        }
        if (this.arguments.containsKey("arg_lyrics")) {
            bundle.putString("arg_lyrics", (String)this.arguments.get("arg_lyrics"));
        } else {
            bundle.putString("arg_lyrics", "");
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_global_lyricsFragment;
    }

    /**
     * Two actions are equal only if they are exactly this class, agree on which of the four keys
     * are present, and hold equal values for each key. A key absent on both sides compares as null
     * against null.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && LyricsFragmentAction.class == o.getClass()) {
            final LyricsFragmentAction lyricsFragmentAction = (LyricsFragmentAction)o;
            if (this.arguments.containsKey("arg_artist") != lyricsFragmentAction.arguments.containsKey("arg_artist")) {
                return false;
            }
            if ((this.getArtist() != null) ? !this.getArtist().equals(lyricsFragmentAction.getArtist()) : (lyricsFragmentAction.getArtist() != null)) {
                return false;
            }
            if (this.arguments.containsKey("arg_title") != lyricsFragmentAction.arguments.containsKey("arg_title")) {
                return false;
            }
            if ((this.getTitle() != null) ? !this.getTitle().equals(lyricsFragmentAction.getTitle()) : (lyricsFragmentAction.getTitle() != null)) {
                return false;
            }
            if (this.arguments.containsKey("arg_cover") != lyricsFragmentAction.arguments.containsKey("arg_cover")) {
                return false;
            }
            if ((this.getCover() != null) ? !this.getCover().equals(lyricsFragmentAction.getCover()) : (lyricsFragmentAction.getCover() != null)) {
                return false;
            }
            if (this.arguments.containsKey("arg_lyrics") != lyricsFragmentAction.arguments.containsKey("arg_lyrics")) {
                return false;
            }
            if ((this.getLyrics() != null) ? !this.getLyrics().equals(lyricsFragmentAction.getLyrics()) : (lyricsFragmentAction.getLyrics() != null)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final String getArtist() {
        return (String)this.arguments.get("arg_artist");
    }

    public final String getCover() {
        return (String)this.arguments.get("arg_cover");
    }

    public final String getLyrics() {
        return (String)this.arguments.get("arg_lyrics");
    }

    public final String getTitle() {
        return (String)this.arguments.get("arg_title");
    }

    @Override
    public final int hashCode() {
        final int n = 0;
        int hashCode;
        if (this.getArtist() != null) {
            hashCode = this.getArtist().hashCode();
        } else {
            hashCode = 0;
        }
        // Combines the four values with the multiply-by-31 scheme, counting a null as 0, then adds
        // the constant that toString prints as actionId. With every argument null: 31^5 =
        // 28629151, plus 2131361868 gives 2159991019, which wraps in int arithmetic to
        // -2134976277.
        return ((((hashCode + 31) * 31 + ((this.getTitle() != null) ? this.getTitle().hashCode() : 0)) * 31 + ((this.getCover() != null) ? this.getCover().hashCode() : 0)) * 31 + ((this.getLyrics() != null) ? this.getLyrics().hashCode() : n)) * 31 + 2131361868;
    }

    /**
     * Rejects null, so a stored artist is never null. setTitle below follows the same rule for the
     * title.
     */
    public final void setArtist(final String s) {
        if (s != null) {
            this.arguments.put("arg_artist", s);
            return;
        }
        throw new IllegalArgumentException("Argument \"arg_artist\" is marked as non-null but was passed a null value.");
    }

    public final void setTitle(final String s) {
        if (s != null) {
            this.arguments.put("arg_title", s);
            return;
        }
        throw new IllegalArgumentException("Argument \"arg_title\" is marked as non-null but was passed a null value.");
    }

    @Override
    public final String toString() {
        // Reads the map directly, so unset arguments print as null here, even though getArguments
        // would send them as empty strings.
        return "ActionGlobalLyricsFragment(actionId=2131361868){argArtist=" + this.getArtist() + ", argTitle=" + this.getTitle() + ", argCover=" + this.getCover() + ", argLyrics=" + this.getLyrics() + "}";
    }
}
