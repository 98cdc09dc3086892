/*
 * Promotion record with a getter and a setter for every field, so fastjson can both write and read
 * it.
 */
package com.pelnolio.TvButler.entity;

/**
 * VIP promotion shown at a location after delay seconds. Part of the UserInfo cached with
 * fastjson, so every field has a setter.
 */
public class Promotion {
    private String id;
    private String image;
    /**
     * location is a free string naming where the promotion appears.
     */
    private String location;
    /**
     * Whole seconds; 0 when not given.
     */
    private int delay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
