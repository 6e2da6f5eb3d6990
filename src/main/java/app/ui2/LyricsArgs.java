/*
 * Stores four string arguments for a lyrics screen in a map and gives value equality over them.
 * The getters read by key and return null for an absent key, while equals also tells an absent key
 * apart from a key mapped to null.
 */
package app.ui2;

import java.util.HashMap;

public final class LyricsArgs {

  /**
   * Uses the keys arg_artist, arg_title, arg_cover and arg_lyrics. Values are cast to String when
   * read, so a value of another type throws ClassCastException.
   */
  public final HashMap arguments = new HashMap();

  public final String getArtist() {
    return (String) this.arguments.get("arg_artist");
  }

  public final String getCover() {
    return (String) this.arguments.get("arg_cover");
  }

  public final String getLyrics() {
    return (String) this.arguments.get("arg_lyrics");
  }

  public final String getTitle() {
    return (String) this.arguments.get("arg_title");
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj != null && LyricsArgs.class == obj.getClass()) {
      LyricsArgs lyricsArgs = (LyricsArgs) obj;
      // For each key, presence must match first, and then the two values must both be null or
      // equal. A key mapped to null therefore differs from a missing key.
      if (this.arguments.containsKey("arg_artist") != lyricsArgs.arguments.containsKey("arg_artist")) {
        return false;
      }
      if (getArtist() != null) {
        if (!getArtist().equals(lyricsArgs.getArtist())) {
          return false;
        }
      } else if (lyricsArgs.getArtist() != null) {
        return false;
      }
      if (this.arguments.containsKey("arg_title") != lyricsArgs.arguments.containsKey("arg_title")) {
        return false;
      }
      if (getTitle() != null) {
        if (!getTitle().equals(lyricsArgs.getTitle())) {
          return false;
        }
      } else if (lyricsArgs.getTitle() != null) {
        return false;
      }
      if (this.arguments.containsKey("arg_cover") != lyricsArgs.arguments.containsKey("arg_cover")) {
        return false;
      }
      if (getCover() != null) {
        if (!getCover().equals(lyricsArgs.getCover())) {
          return false;
        }
      } else if (lyricsArgs.getCover() != null) {
        return false;
      }
      if (this.arguments.containsKey("arg_lyrics") != lyricsArgs.arguments.containsKey("arg_lyrics")) {
        return false;
      }
      if (getLyrics() != null) {
        if (!getLyrics().equals(lyricsArgs.getLyrics())) {
          return false;
        }
      } else if (lyricsArgs.getLyrics() != null) {
        return false;
      }
      return true;
    }
    return false;
  }

  public final int hashCode() {
    // Starts from the artist hash plus 31 and folds in title, cover and lyrics by multiplying by
    // 31, counting null as 0. With all four null the result is 923521. Absent and null values hash
    // the same, which still keeps equal objects hashing alike.
    return (((((((getArtist() != null ? getArtist().hashCode() : 0) + 31) * 31) + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getCover() != null ? getCover().hashCode() : 0)) * 31) + (getLyrics() != null ? getLyrics().hashCode() : 0);
  }

  public final String toString() {
    return "LyricsFragmentArgs{argArtist=" + getArtist() + ", argTitle=" + getTitle() + ", argCover=" + getCover() + ", argLyrics=" + getLyrics() + "}";
  }
}
