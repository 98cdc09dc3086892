/*
 * Read-only media library filter: a key plus named rows of values.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * Filter of the media library; each item's data holds its values separated by ';'.
 */
public class VideoScreening {
    /**
     * Names the filter.
     */
    private String key;
    private List<VideoScreeningData> data;

    public String getKey() {
        return key;
    }

    public List<VideoScreeningData> getData() {
        return data;
    }

    /**
     * One filter row.
     */
    public static class VideoScreeningData {
        private String name;
        /**
         * One string per row; split it on ';' to get the values, so "a;b" gives a and b.
         */
        private String data;

        public String getName() {
            return name;
        }

        public String getData() {
            return data;
        }
    }
}
