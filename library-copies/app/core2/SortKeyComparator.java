package app.core2;

import java.util.Comparator;

import nb.r_2$a;

public final class SortKeyComparator implements Comparator {
   public final int sortKind; // 0 = spans by length, otherwise x2.h_2.i_2 entries in preference order

   public SortKeyComparator(int sortKind) {
      this.sortKind = sortKind;
   }

   /**
    * Kind 0 orders spans by ascending length. Other kinds compare u only when a.f.y is set, then
    * compare v and then u with an ordering chosen by a.e and a.s.
    */
   public final int compare(Object o1, Object o2) {
      switch (this.sortKind) {
         case 0: {
            return Integer.compare(((SearchTextUtils.Span)o1).length, ((SearchTextUtils.Span)o2).length);
         }
         default: {
            x2.h_2.i_2 a = (x2.h_2.i_2) o1;
            x2.h_2.i_2 b = (x2.h_2.i_2) o2;

            int order = a.u;
            nb.r0_2 p1order = (!a.e || !a.s) ? x2.h_2.j.a() : x2.h_2.j;

            r_2$a start = nb.r_2.a;
            return (a.f.y ? start.b(Integer.valueOf(order), Integer.valueOf(b.u), x2.h_2.j.a()) : start)
                     .b(a.v, b.v, p1order)
                     .b(order, b.u, p1order)
                     .e();
         }
      }
   }
}
