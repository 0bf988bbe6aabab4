/*
 * Holds one building-unit record as ten boxed fields, set through the ten-argument constructor or
 * the setters, with no logic of its own.
 */
package com.soldalio.dtmb.testbluy.db;

/**
 * 楼栋实体类, 字段顺序与 buildingDao 的列一致
 */
public class building {
    /**
     * All ten fields are object types, so each may be null, and the no-argument constructor leaves
     * every one null.
     */
    private Long id;
    /**
     * Integer, so a missing value stays null rather than 0.
     */
    private Integer app_id;
    private String project_no;
    private String build_no;
    private String unit_no;
    private String room_no;
    private String building_name;
    private String unique_no;
    /**
     * Boolean, not boolean: getIsCheck can return null, and using that result directly in a
     * condition then throws NullPointerException on unboxing.
     */
    private Boolean IsCheck;
    private String Remarks;

    /**
     * Six String parameters sit between app_id and IsCheck, in the order project_no, build_no,
     * unit_no, room_no, building_name, unique_no, with Remarks last. Arguments swapped among them
     * still compile.
     */
    public building(Long id, Integer app_id, String project_no, String build_no, String unit_no, String room_no, String building_name, String unique_no, Boolean IsCheck, String Remarks) {
        this.id = id;
        this.app_id = app_id;
        this.project_no = project_no;
        this.build_no = build_no;
        this.unit_no = unit_no;
        this.room_no = room_no;
        this.building_name = building_name;
        this.unique_no = unique_no;
        this.IsCheck = IsCheck;
        this.Remarks = Remarks;
    }

    public building() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getApp_id() {
        return app_id;
    }

    public void setApp_id(Integer app_id) {
        this.app_id = app_id;
    }

    public String getProject_no() {
        return project_no;
    }

    public void setProject_no(String project_no) {
        this.project_no = project_no;
    }

    public String getBuild_no() {
        return build_no;
    }

    public void setBuild_no(String build_no) {
        this.build_no = build_no;
    }

    public String getUnit_no() {
        return unit_no;
    }

    public void setUnit_no(String unit_no) {
        this.unit_no = unit_no;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getUnique_no() {
        return unique_no;
    }

    public void setUnique_no(String unique_no) {
        this.unique_no = unique_no;
    }

    public Boolean getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(Boolean IsCheck) {
        this.IsCheck = IsCheck;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

}
