/*
 * Carries eight values, set through the constructor or the setters, with no logic of its own. Its
 * fields have the same names, types and order as WatchHistory.
 */
package com.soldalio.dtmb.testbluy.db;

/**
 * 预约实体类
 */
public class YuYueDB {
    /**
     * Boxed, so it can be null. The no-argument constructor leaves the other fields null, 0 or
     * false.
     */
    private Long id;
    private int drawableIndex;//图片的索引
    private String name;
    private String programName;
    private String date;
    private String Indexid;
    private boolean isChecked;//是否被选中
    private String url_vod;

    /**
     * Parameter order is id, drawableIndex, name, programName, date, indexid, isChecked, url_vod.
     * name and programName are adjacent Strings, so swapped arguments compile without error.
     */
    public YuYueDB(Long id, int drawableIndex, String name, String programName, String date, String indexid, boolean isChecked, String url_vod) {
        this.id = id;
        this.drawableIndex = drawableIndex;
        this.name = name;
        this.programName = programName;
        this.date = date;
        Indexid = indexid;
        this.isChecked = isChecked;
        this.url_vod = url_vod;
    }

    public YuYueDB() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDrawableIndex() {
        return drawableIndex;
    }

    public void setDrawableIndex(int drawableIndex) {
        this.drawableIndex = drawableIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIndexid() {
        return Indexid;
    }

    public void setIndexid(String indexid) {
        Indexid = indexid;
    }

    /**
     * Returns the primitive, so it never yields null.
     */
    public boolean getIsChecked() {
        return this.isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getUrl_vod() {
        return url_vod;
    }

    public void setUrl_vod(String url_vod) {
        this.url_vod = url_vod;
    }

}
