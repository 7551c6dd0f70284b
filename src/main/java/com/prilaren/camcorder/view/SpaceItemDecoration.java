package com.prilaren.camcorder.view;

/**
 * Even gaps of space pixels between the cells of the three-column album grid.
 */
public class SpaceItemDecoration extends com.prilaren.album.view.SpaceItemDecoration {

    public SpaceItemDecoration(int space) {
        super(space, 3);
    }
}
