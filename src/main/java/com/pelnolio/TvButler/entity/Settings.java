/*
 * Holds app-wide settings as a plain mutable bean: contact and text strings, a home_page string, a
 * list of PlayerAPKInfo entries and four int fields, each with a getter and setter. Nothing is
 * initialised or validated, so every String and the list start null and every int starts at 0
 * until set.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

public class Settings {
    private String weixin;
    private String weixin_name;
    private String qq_group;
    private String qq;
    private String home_page;
    private List<PlayerAPKInfo> players;
    /**
     * all_in_one, is_market, close_voice and show_ad are plain ints whose values this class does
     * not interpret; an unset one reads as 0, the same as an explicit 0.
     */
    private int all_in_one;
    private String download_tips;
    private int is_market;
    private int close_voice;
    private int show_ad;
    private String welcome_vip;
    private String welcome_charge;
    /**
     * Kept as a free-form String; no format is checked here.
     */
    private String language;

    public int getClose_voice() {
        return close_voice;
    }

    public void setClose_voice(int close_voice) {
        this.close_voice = close_voice;
    }

    public String getHome_page() {
        return home_page;
    }

    public void setHome_page(String home_page) {
        this.home_page = home_page;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq_group() {
        return qq_group;
    }

    public void setQq_group(String qq_group) {
        this.qq_group = qq_group;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin_name() {
        return weixin_name;
    }

    public void setWeixin_name(String weixin_name) {
        this.weixin_name = weixin_name;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this Settings.
     */
    public List<PlayerAPKInfo> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerAPKInfo> players) {
        this.players = players;
    }

    public int getAll_in_one() {
        return all_in_one;
    }

    public void setAll_in_one(int all_in_one) {
        this.all_in_one = all_in_one;
    }

    public String getDownload_tips() {
        return download_tips;
    }

    public void setDownload_tips(String download_tips) {
        this.download_tips = download_tips;
    }

    public int getIs_market() {
        return is_market;
    }

    public void setIs_market(int is_market) {
        this.is_market = is_market;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public String getWelcome_vip() {
        return welcome_vip;
    }

    public void setWelcome_vip(String welcome_vip) {
        this.welcome_vip = welcome_vip;
    }

    public String getWelcome_charge() {
        return welcome_charge;
    }

    public void setWelcome_charge(String welcome_charge) {
        this.welcome_charge = welcome_charge;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
