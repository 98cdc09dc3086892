/*
 * Describes a list section: orientation, grid_count and the two spacings as ints, a content list
 * of CommonLayoutModel nodes, and a separate CommonLayoutModel used as its title. It is a plain
 * bean with no logic.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

public class VideoListCommon {
    private int orientation;
    private int grid_count;
    private int vertical_spacing;
    private int horizontal_spacing;
    /**
     * CommonLayoutBlock.initHashMap accepts a list like this one and attaches a block to each node
     * and its descendants.
     */
    private List<CommonLayoutModel> content;
    /**
     * The title is a single node outside content, so a walk over content alone does not reach it.
     */
    private CommonLayoutModel title;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getGrid_count() {
        return grid_count;
    }

    public void setGrid_count(int grid_count) {
        this.grid_count = grid_count;
    }

    public int getVertical_spacing() {
        return vertical_spacing;
    }

    public void setVertical_spacing(int vertical_spacing) {
        this.vertical_spacing = vertical_spacing;
    }

    public int getHorizontal_spacing() {
        return horizontal_spacing;
    }

    public void setHorizontal_spacing(int horizontal_spacing) {
        this.horizontal_spacing = horizontal_spacing;
    }

    public List<CommonLayoutModel> getContent() {
        return content;
    }

    public void setContent(List<CommonLayoutModel> content) {
        this.content = content;
    }

    public CommonLayoutModel getTitle() {
        return title;
    }

    public void setTitle(CommonLayoutModel title) {
        this.title = title;
    }
}
