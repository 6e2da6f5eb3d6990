/*
 * A plain holder for bottom navigation entries, each with a position, destination key, label and
 * icon URL.
 */
package com.talnodor.utils;

import java.util.ArrayList;
import java.util.List;

public class BottomNavConfigCache {
    public List<Item> items = new ArrayList<>();

    public static class Item {
        public int position;
        public String destinationKey;
        public String label;
        public String iconUrl;
    }
}
