package app.buffers;

import java.util.Comparator;
import java.util.List;

import selection.SortHelper;

/**
 * The ordering rule depends on field, and every element must have the type that case casts to.
 */
public final class SortComparator implements Comparator {
        public final int field;

        public SortComparator(int field) {
            this.field = field;
        }

        @Override
        public final int compare(Object v, Object v2) {
            switch (field) {
                case 0: {
                    ResultItem.Entry entry1 = (ResultItem.Entry) v;
                    ResultItem.Entry entry2 = (ResultItem.Entry) ((ResultItem.Entry) v2);
                    // The arguments are reversed, so a higher rank sorts first.
                    return Integer.compare(entry2.rank, entry1.rank);
                }
                case 1: {
                    String age1 = (String) v;
                    String age2 = (String) v2;
                    // Both strings must parse as ints, or NumberFormatException is thrown. Larger
                    // values sort first.
                    int intAge1 = Integer.parseInt(age1);
                    int intAge2 = Integer.parseInt(age2);
                    return Integer.compare(intAge2, intAge1);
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
