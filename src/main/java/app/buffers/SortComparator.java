/*
 * Compares two strings as integers in descending order. Example: "30" sorts before "5", which
 * plain string order would reverse. Every field value takes the same branch. A non-numeric string
 * makes Integer.parseInt throw NumberFormatException.
 */
package app.buffers;

import java.util.Comparator;

public final class SortComparator implements Comparator {
        public final int field;

        public SortComparator(int field) {
            this.field = field;
        }

        @Override
        public final int compare(Object v, Object v2) {
            switch (field) {
                case 1:
                default: {
                    String age1 = (String) v;
                    String age2 = (String) v2;
                    int intAge1 = Integer.parseInt(age1);
                    int intAge2 = Integer.parseInt(age2);
                    return Integer.compare(intAge2, intAge1);
                }
            }
        }
    }
