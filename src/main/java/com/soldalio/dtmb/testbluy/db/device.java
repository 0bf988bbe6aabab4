/*
 * Holds one device record as six object fields, set by the constructor or the setters, with no
 * logic and no Long id field.
 */
package com.soldalio.dtmb.testbluy.db;

/**
 * 设备实体类, 字段顺序与 deviceDao 的列一致
 */
public class device {
    private String deviceSerialNo;
    private String deviceAddress;
    /**
     * Integer status and size are null until set, unlike primitive ints, which would read 0.
     */
    private Integer deviceStatus;
    private Integer size;
    private String deviceType;
    private String Remarks;

    /**
     * Parameter order is serial number, address, status, size, type, remarks. deviceSize has the
     * same six fields with size and deviceType in the opposite order, and because one is Integer
     * and the other String, a mixed-up call does not compile.
     */
    public device(String deviceSerialNo, String deviceAddress, Integer deviceStatus, Integer size, String deviceType, String Remarks) {
        this.deviceSerialNo = deviceSerialNo;
        this.deviceAddress = deviceAddress;
        this.deviceStatus = deviceStatus;
        this.size = size;
        this.deviceType = deviceType;
        this.Remarks = Remarks;
    }

    public device() {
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

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

}
