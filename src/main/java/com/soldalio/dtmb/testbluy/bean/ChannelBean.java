/*
 * Plain holder for a title, an int cover value and a description, all public and mutable.
 */
package com.soldalio.dtmb.testbluy.bean;

public class ChannelBean {
    public String title;
    public int cover;
    public String desc;

    public ChannelBean(String title, int cover, String desc) {
        this.title = title;
        this.cover = cover;
        this.desc = desc;
    }
}
