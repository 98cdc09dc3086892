/*
 * Grid layout of the home page: its size and the cells it holds, all read-only.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * Home page layout: a grid of columns x rows cells.
 */
public class HomePage {
    private int columns;
    private int rows;
    /**
     * Cells in the order of the answer; null unless the parser fills it.
     */
    private List<HomeGrid> grids;

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public List<HomeGrid> getGrids() {
        return grids;
    }
}
