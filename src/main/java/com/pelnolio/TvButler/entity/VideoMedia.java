/*
 * Holds seven independent string lists, one per field name, each with a plain getter and setter
 * and no link between them.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

public class VideoMedia {
    /**
     * No list is initialised, so any list never set reads as null rather than empty; the getters
     * return the stored list itself, so callers' changes show through.
     */
    private List<String> tv;
    private List<String> movie;
    private List<String> dm;
    private List<String> zongyi;
    private List<String> zhibo;
    private List<String> meiju;
    private List<String> hanju;

    public List<String> getTv() {
        return tv;
    }

    public void setTv(List<String> tv) {
        this.tv = tv;
    }

    public List<String> getMovie() {
        return movie;
    }

    public void setMovie(List<String> movie) {
        this.movie = movie;
    }

    public List<String> getDm() {
        return dm;
    }

    public void setDm(List<String> dm) {
        this.dm = dm;
    }

    public List<String> getZongyi() {
        return zongyi;
    }

    public void setZongyi(List<String> zongyi) {
        this.zongyi = zongyi;
    }

    public List<String> getZhibo() {
        return zhibo;
    }

    public void setZhibo(List<String> zhibo) {
        this.zhibo = zhibo;
    }

    public List<String> getMeiju() {
        return meiju;
    }

    public void setMeiju(List<String> meiju) {
        this.meiju = meiju;
    }

    public List<String> getHanju() {
        return hanju;
    }

    public void setHanju(List<String> hanju) {
        this.hanju = hanju;
    }
}
