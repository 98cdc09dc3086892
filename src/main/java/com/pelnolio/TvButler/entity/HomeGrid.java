/*
 * Read-only description of one home grid cell: getters only, so its values come solely from
 * parsing or deserialization.
 */
package com.pelnolio.TvButler.entity;

import java.io.Serializable;

/**
 * One cell of the home page grid. grid_type picks its holder, onclick its action, and data
 * holds the comma-separated values the action reads. Passed to BannerActivity as an extra.
 */
public class HomeGrid implements Serializable {
    /**
     * Serializable without a declared serialVersionUID, so the stream id is computed from the
     * class shape; every field must stay a String or primitive for the extra to serialize.
     */
    private String grid_type;
    private String title;
    private String image_url;
    private String bg_color;
    private String onclick;
    private String data;
    /**
     * colwidth and row_width are ints and read 0 when not filled.
     */
    private int colwidth;
    private int row_width;

    public String getGrid_type() {
        return grid_type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getData() {
        return data;
    }

    public int getColwidth() {
        return colwidth;
    }

    public int getRow_width() {
        return row_width;
    }
}
