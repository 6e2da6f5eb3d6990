// Library cases cut from src/main/java/app/core2/SortKeyComparator.java (not built; see README.md, 'Library code moved aside')
// media3-exoplayer DefaultTrackSelector.VideoTrackInfo.compareQualityPreferences
// lines 5-5
import nb.r_2$a;
// lines 16-16
    * compare v and then u with an ordering chosen by a.e and a.s.
// lines 23-35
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
