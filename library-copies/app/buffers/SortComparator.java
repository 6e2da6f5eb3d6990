// Library cases cut from src/main/java/app/buffers/SortComparator.java (R8 merged comparators):
// case 0 (rank-descending entries of a class the app does not have, ResultItem.Entry), case 2
// (androidx.core FontProvider byte[] comparator) and the default (media3 DefaultTrackSelector
// candidate lists), with the import only they used. Not built.
package app.buffers;

import java.util.List;

import selection.SortHelper;

public final class SortComparator {
        public final int compare(Object v, Object v2) {
            switch (field) {
                case 0: {
                    ResultItem.Entry entry1 = (ResultItem.Entry) v;
                    ResultItem.Entry entry2 = (ResultItem.Entry) ((ResultItem.Entry) v2);
                    // The arguments are reversed, so a higher rank sorts first.
                    return Integer.compare(entry2.rank, entry1.rank);
                }
                case 2: {
                    byte[] entry1 = (byte[]) v;
                    byte[] entry2 = (byte[]) ((byte[]) v2);
                    // Shorter arrays sort first. Arrays of equal length compare byte by byte as
                    // signed values, so 0x80 (-128) sorts before 0x01.
                    if (entry1.length != entry2.length) {
                        return entry1.length - entry2.length;
                    }
                    for (int i = 0; i < entry1.length; ++i) {
                        if (entry1[i] == entry2[i]) continue;
                        return entry1[i] - entry2[i];
                    }
                    return 0;
                }
                default: {
                    List list1 = (List) v;
                    List list2 = (List) v2;
                    // Lists compare by their first element only, so an empty list throws
                    // IndexOutOfBoundsException.
                    return ((SortHelper.Candidate) list1.get(0)).compareTo((SortHelper.Candidate) list2.get(0));
                }
            }
        }
}
