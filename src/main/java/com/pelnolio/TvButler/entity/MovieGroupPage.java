/*
 * Holds a page as a list of CommonLayoutModel nodes plus two separate per-section containers: a
 * list of titles and an int array of column counts.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

public class MovieGroupPage {
    private List<CommonLayoutModel> data;
    private List<String> section_title;
    /**
     * The array is stored and returned by reference, so a caller mutating it changes this page.
     */
    private int[] section_col_count;

    public int[] getSection_col_count() {
        return section_col_count;
    }

    public void setSection_col_count(int[] section_col_count) {
        this.section_col_count = section_col_count;
    }

    public List<String> getSection_title() {
        return section_title;
    }

    public void setSection_title(List<String> section_title) {
        this.section_title = section_title;
    }

    public List<CommonLayoutModel> getData() {
        return data;
    }

    public void setData(List<CommonLayoutModel> data) {
        this.data = data;
    }
}
