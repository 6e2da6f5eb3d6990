package app.core2;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
   public final int sortKind; // 0 = spans by length (the only kind the app has)

   public SortKeyComparator(int sortKind) {
      this.sortKind = sortKind;
   }

   /**
    * Orders spans by ascending length.
    */
   public final int compare(Object o1, Object o2) {
      switch (this.sortKind) {
         default:
         case 0: {
            return Integer.compare(((SearchTextUtils.Span)o1).length, ((SearchTextUtils.Span)o2).length);
         }
      }
   }
}
