/*
 * Holds a raw ArrayList of items, empty at first, and a fixed capacity of 128.
 */
package app.stream;

import java.util.ArrayList;

public final class ItemList {
    public final ArrayList items;
    public final int capacity;

    public ItemList() {
        this.items = new ArrayList();
        this.capacity = 128;
    }
}
