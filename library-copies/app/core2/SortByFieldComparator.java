// Library cases cut from src/main/java/app/core2/SortByFieldComparator.java (not built; see README.md, 'Library code moved aside')
// media3-exoplayer DefaultTrackSelector.VideoTrackInfo comparator
// lines 19-21
         default: {
            return x2.h_2.i_2.c((x2.h_2.i_2) a, (x2.h_2.i_2) b);
         }
