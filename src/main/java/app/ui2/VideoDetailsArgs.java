/*
 * Stores the newsId argument for a video details screen in a map and gives value equality on it.
 */
package app.ui2;

import java.util.HashMap;

public final class VideoDetailsArgs {

  public final HashMap arguments = new HashMap();

  public final int getNewsId() {
    // Unboxes the stored Integer, so calling this with no newsId throws NullPointerException.
    return (Integer) this.arguments.get("newsId");
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj != null && VideoDetailsArgs.class == obj.getClass()) {
      VideoDetailsArgs videoDetailsArgs = (VideoDetailsArgs) obj;
      if (this.arguments.containsKey("newsId") != videoDetailsArgs.arguments.containsKey("newsId")) {
        return false;
      }
      // Two instances without a newsId are equal; when both have one, the ids must match.
      return !this.arguments.containsKey("newsId") || getNewsId() == videoDetailsArgs.getNewsId();
    }
    return false;
  }

  public final int hashCode() {
    // An id of 5 hashes to 36. With no newsId this throws, because it calls getNewsId.
    return 31 + getNewsId();
  }

  public final String toString() {
    return "FragmentVideoDetailsArgs{newsId=" + getNewsId() + "}";
  }
}
