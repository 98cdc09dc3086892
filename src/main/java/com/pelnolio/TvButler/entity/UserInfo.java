/*
 * Signed-in user record with a getter and a setter for every field, so fastjson can write it to
 * the cache and read it back.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * The signed-in user (auth_mode 0 is a phone user, any other value a guest). Cached with fastjson,
 * so every field has a getter and a setter.
 */
public class UserInfo {
    private String user_name;
    /**
     * token and uuid are plain strings kept with the user; nothing here checks them.
     */
    private String token;
    private String uuid;
    /**
     * A primitive int, so a user whose field is not filled reads 0 and counts as a phone user.
     */
    private int auth_mode;
    private String icon;
    /**
     * start_time and end_time are strings; nothing here parses or compares them.
     */
    private String start_time;
    private String end_time;
    /**
     * Nested Promotion objects; Promotion's own setters let them round-trip through the cache too.
     */
    private List<Promotion> vip_promotion;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getAuth_mode() {
        return auth_mode;
    }

    public void setAuth_mode(int auth_mode) {
        this.auth_mode = auth_mode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<Promotion> getVip_promotion() {
        return vip_promotion;
    }

    public void setVip_promotion(List<Promotion> vip_promotion) {
        this.vip_promotion = vip_promotion;
    }
}
