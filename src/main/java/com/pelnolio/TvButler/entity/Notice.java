/*
 * Notice payload with a getter and a setter for each field, filled by fastjson from the pushed
 * JSON.
 */
package com.pelnolio.TvButler.entity;

/**
 * Notice pushed to the TV. layout_type is "text" or "qrcode"; on_click and data hold the
 * comma-separated values of the button's action. Parsed with fastjson, so every field has a setter.
 */
public class Notice {
    /**
     * Field and setter names fix the JSON keys fastjson maps, so renaming one means that key is no
     * longer read. id is a string, not a number.
     */
    private String id;
    private String title;
    private String content;
    private String image;
    private String button;
    private String layout_type;
    /**
     * on_click and data are kept as raw strings; splitting them on commas is left to whoever runs
     * the action.
     */
    private String on_click;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }

    public String getOn_click() {
        return on_click;
    }

    public void setOn_click(String on_click) {
        this.on_click = on_click;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
