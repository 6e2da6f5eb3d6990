package app.core2;

import java.util.Comparator;

public final class SortByFieldComparator implements Comparator {
   public final int sortKind; // 0 = progress entries, most recently updated first (the only kind the app has)

   public SortByFieldComparator(int kind) {
      this.sortKind = kind;
   }

   @Override
   public final int compare(Object a, Object b) {
      switch (this.sortKind) {
         default:
         case 0: {
            // Comparing b before a gives descending order, so the newest updatedAt comes first.
            return Long.compare(((PodcastProgress.Entry) b).updatedAt, ((PodcastProgress.Entry) a).updatedAt);
         }
      }
   }
}
