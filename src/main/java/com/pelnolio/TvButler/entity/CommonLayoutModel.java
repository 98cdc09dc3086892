/*
 * Holds one node of a layout tree: grid geometry and spacing, a menu flag, three int event fields,
 * nested child nodes, and two JSONObjects for event and layout data. CommonLayoutBlock.initHashMap
 * attaches a block to each node and registers it by id. The block's constructor reads this node's
 * event_data, and its actions later write image or background_color entries into a registered
 * node's layout_data.
 */
package com.pelnolio.TvButler.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CommonLayoutModel {
    /**
     * This is the key in CommonLayoutBlock's static registry, so ids need to differ across the
     * whole tree; a repeated id leaves only the later node findable.
     */
    private int id;
    private int orientation;
    private int vertical_spacing;
    private int horizontal_spacing;
    private int size; // 显示个数
    private int row;
    private int col;
    private int is_menu; // 1 表示是菜单栏，其他不是
    private String grid_type;
    /**
     * Children of this node; initHashMap recurses into them, and a null or empty list marks a
     * leaf.
     */
    private List<CommonLayoutModel> child_data;
    // 点击事件
    private int click_event;
    // 焦点事件
    private int focus_event;
    // 定时事件
    private int timer_event;
    //事件里的参数
    private JSONObject event_data;
    /**
     * Mutated at runtime: the background_image and background_color actions overwrite its "image"
     * and "background_color" keys, so it must be non-null for any node those actions target.
     */
    private JSONObject layout_data;

    /**
     * Set by CommonLayoutBlock.initHashMap; null until something sets it.
     */
    private CommonLayoutBlock commonLayoutBlock; // 装事件的json实体


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getIs_menu() {
        return is_menu;
    }

    public void setIs_menu(int is_menu) {
        this.is_menu = is_menu;
    }

    public String getGrid_type() {
        return grid_type;
    }

    public void setGrid_type(String grid_type) {
        this.grid_type = grid_type;
    }

    public List<CommonLayoutModel> getChild_data() {
        return child_data;
    }

    public void setChild_data(List<CommonLayoutModel> child_data) {
        this.child_data = child_data;
    }

    public int getClick_event() {
        return click_event;
    }

    public void setClick_event(int click_event) {
        this.click_event = click_event;
    }

    public int getFocus_event() {
        return focus_event;
    }

    public void setFocus_event(int focus_event) {
        this.focus_event = focus_event;
    }

    public int getTimer_event() {
        return timer_event;
    }

    public void setTimer_event(int timer_event) {
        this.timer_event = timer_event;
    }

    public JSONObject getEvent_data() {
        return event_data;
    }

    public void setEvent_data(JSONObject event_data) {
        this.event_data = event_data;
    }

    public JSONObject getLayout_data() {
        return layout_data;
    }

    public void setLayout_data(JSONObject layout_data) {
        this.layout_data = layout_data;
    }

    public CommonLayoutBlock getCommonLayoutBlock() {
        return commonLayoutBlock;
    }

    public void setCommonLayoutBlock(CommonLayoutBlock commonLayoutBlock) {
        this.commonLayoutBlock = commonLayoutBlock;
    }

    public void onClick(){

    }

    public void onFocus(){

    }
    public void onTimer(){

    }

}
