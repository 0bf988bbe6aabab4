/*
 * Holds the same six values as device, with deviceType ahead of size in both the fields and the
 * constructor, and no logic beyond getters and setters.
 */
package com.soldalio.dtmb.testbluy.db;

/**
 * 设备使用次数实体类, 字段顺序与 deviceSizeDao 的列一致
 */
public class deviceSize {
    private String deviceSerialNo;
    private String deviceAddress;
    private Integer deviceStatus;
    private String deviceType;
    /**
     * Integer, so a count that was never set reads as null, not 0, and callers that add to it must
     * handle null.
     */
    private Integer size;
    /**
     * Starts with a capital letter; its accessors are getRemarks and setRemarks.
     */
    private String Remarks;

    /**
     * Arguments are serial number, address, status, type, size, remarks; the no-argument
     * constructor leaves all six null.
     */
    public deviceSize(String deviceSerialNo, String deviceAddress, Integer deviceStatus, String deviceType, Integer size, String Remarks) {
        this.deviceSerialNo = deviceSerialNo;
        this.deviceAddress = deviceAddress;
        this.deviceStatus = deviceStatus;
        this.deviceType = deviceType;
        this.size = size;
        this.Remarks = Remarks;
    }

    public deviceSize() {
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

}
