/*
 * Entity that pairs a row id with the channel id of one frequently used channel.
 */
package com.soldalio.dtmb.testbluy.db;

/**
 * 常用频道实体类: 按插入顺序保存的频道 id
 */
public class ChangYong {
    /**
     * id is a boxed Long and can be null; the two-argument constructor stores whatever it is
     * given.
     */
    private Long id;
    private String channelId;

    public ChangYong(Long id, String channelId) {
        this.id = id;
        this.channelId = channelId;
    }

    public ChangYong() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

}
