/*
 * Holds an int index, a name, a program name, a date and an id, plus a checked flag.
 */
package com.soldalio.dtmb.testbluy.bean;

public class HistoryBean {
    public int drawableIndex;
    public String name;
    public String programName;
    public String date;
    public String id;
    /**
     * The constructor does not set this, so each new instance starts unchecked until setChecked
     * runs.
     */
    public boolean isChecked;

    public HistoryBean(int drawableIndex, String name, String programName, String date, String id) {
        this.drawableIndex = drawableIndex;
        this.name = name;
        this.programName = programName;
        this.date = date;
        this.id = id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
