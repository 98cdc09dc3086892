/*
 * Carries a HomeGrid and an int position from the sender to bus subscribers; both are set once in
 * the constructor and only read back.
 */
package com.pelnolio.TvButler.rxjava;

import com.pelnolio.TvButler.entity.HomeGrid;

/**
 * A home page cell changed; null data means the cell at position is to be redrawn.
 */
public class HomeGridChangeEvent extends BusEvent {
    private HomeGrid data;
    private int position;

    public HomeGridChangeEvent(HomeGrid data, int position) {
        this.data = data;
        this.position = position;
    }

    public HomeGrid getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }
}
