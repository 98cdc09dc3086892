/*
 * Read-only list of top-up choices.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * Top-up choices.
 */
public class RewardInfo {
    /**
     * Null unless filled by parsing.
     */
    private List<RewardData> data;

    public List<RewardData> getData() {
        return data;
    }

    /**
     * One top-up choice.
     */
    public static class RewardData {
        /**
         * Static nested, so a RewardData needs no RewardInfo instance to be created; key and icon
         * are plain strings.
         */
        private String key;
        private String icon;

        public String getKey() {
            return key;
        }

        public String getIcon() {
            return icon;
        }
    }
}
