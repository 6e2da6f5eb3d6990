/*
 * Lets any item type expose an id, a name and a cover URL as a tile.
 */
package com.talnodor.api.models;

public interface CategoryTile {
    String getTileId();
    String getTileName();
    String getTileCoverUrl();
}
