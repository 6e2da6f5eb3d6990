/*
 * An open-addressing hash set with linear probing over a power-of-two table, where mask is always
 * the table length minus one. add probes from a mixed hash slot, doubles the table once size
 * reaches threshold, and resets threshold to three quarters of the new capacity. backShift removes
 * an entry by pulling later entries of the same probe run back into the freed slot.
 */
package collections;

public final class ObjectHashSet<T> {

    public T[] table;
    public int size;
    public int threshold;
    public int mask;

    public final void add(we.b_2 key) {
        final T[] table = this.table;
        final int mask = this.mask;
        // The multiply and the XOR of the upper 16 bits both feed the low bits that mask keeps.
        // add, its resize loop and backShift must all use this same formula, or a probe starts at
        // the wrong slot.
        final int hash = key.hashCode() * 0x9E3779B9;
        int index = (hash ^ hash >>> 16) & mask;

        T current = table[index];
        if (current != null) {
            if (current.equals(key)) return;

            for (;;) {
                index++;
                index &= mask;

                if (null == (current = table[index])) break;
                else if (current.equals(key)) return;
            }
        }

        table[index] = (T) key;

        // For example, a 16-slot table with threshold 12 doubles on the 12th insertion, to 32
        // slots with threshold 24.
        if (++size >= threshold) {
            final int length = table.length, newCapacity = length << 1, newMask = newCapacity - 1;
            final T[] newTable = (T[]) new Object[newCapacity];

            // Walks the old table downward from its end, skipping empty slots, and stops after
            // exactly size entries. No equals check is needed, because old entries are already
            // distinct.
            for (int n = size, li = length; n-- != 0;) {
                do {
                    li--;
                    current = table[li];

                } while (current == null);

                final int entryHash = current.hashCode() * 0x9E3779B9;
                index = (entryHash ^ entryHash >>> 16) & newMask;
                if (newTable[index] != null) {
                    do {
                        index++;
                        index &= newMask;
                    } while (newTable[index] != null);
                }

                newTable[index] = current;
            }

            this.mask = newMask;
            threshold = (int) (newCapacity * 0.75f);
            this.table = newTable;
        }
    }

    /** Vide la case i en y ramenant les entrées suivantes de la même séquence de sondage. */
    public final void backShift(Object[] table, int i, int mask) {
        size--;
        while (true) {
            Object current;
            int j = i + 1;

            for (;;) {
                j &= mask;

                current = table[j];
                if (current == null) {
                    table[i] = null;
                    return;
                }

                final int hash = current.hashCode() * 0x9E3779B9, index = (hash ^ hash >>> 16) & mask;
                // The entry at j may fill the hole at i only if its home slot is not cyclically
                // inside (i, j]. With mask 7, i 2 and j 4, an entry whose home is 3 stays, while
                // one whose home is 1 moves.
                if (i <= j) {
                    if (i >= index || index > j) break;
                } else if (i >= index && index > j) break;

                j++;
            }

            table[i] = current;
            i = j;
        }
    }
}
