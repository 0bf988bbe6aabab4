/*
 * Holds one schedule result: two counts, a result code and description, a server time, a user
 * token and a list of ScheduleListBean entries. Each entry describes one schedule item by name,
 * ID, type, start date and time, start and end timestamps, duration, watermark fields, flags and
 * an isNowing value. Every member is a plain field behind a getter and setter with no checks, so
 * unset strings and the list stay null and unset ints stay 0.
 */
package com.soldalio.dtmb.testbluy.bean;

import java.util.List;

public class ScheduleBean {

    /**
     * CurrentCount and TotalCount are set independently, and no code here keeps one at or below
     * the other.
     */
    private int CurrentCount;
    private int ResultCode;
    private String ResultDesc;
    /**
     * An int here, while ChannelNewBean keeps its ServerTime as a String.
     */
    private int ServerTime;
    private int TotalCount;
    private String UserToken;
    /**
     * getScheduleList returns this same list object, so a caller that changes it changes the bean.
     */
    private List<ScheduleListBean> ScheduleList;

    public int getServerTime() {
        return ServerTime;
    }

    /**
     * Each setter in this file names its parameter like its field, so the this. prefix is what
     * makes it write the field instead of the parameter.
     */
    public void setServerTime(int ServerTime) {
        this.ServerTime = ServerTime;
    }

    public int getCurrentCount() {
        return CurrentCount;
    }

    public void setCurrentCount(int CurrentCount) {
        this.CurrentCount = CurrentCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getResultDesc() {
        return ResultDesc;
    }

    public void setResultDesc(String ResultDesc) {
        this.ResultDesc = ResultDesc;
    }

    public List<ScheduleListBean> getScheduleList() {
        return ScheduleList;
    }

    public void setScheduleList(List<ScheduleListBean> ScheduleList) {
        this.ScheduleList = ScheduleList;
    }

    public static class ScheduleListBean {

        private int DispFlag;
        /**
         * Duration is a String kept on its own, not derived from the two timestamps.
         */
        private String Duration;
        /**
         * Timestamps are plain ints, so they are capped at 2147483647; EndTimestamp and
         * StartTimestamp are set separately, and nothing here relates them.
         */
        private int EndTimestamp;
        private String Name;
        private String ScheduleID;
        private int ScheduleType;
        private String StartDate;
        private String StartTime;
        private int StartTimestamp;
        private int Status;
        private int WatermarkPos;
        private String WatermarkURI;
        /**
         * Lower-case unlike the other fields, and read through getIsNowing rather than an
         * is-prefixed getter because it is an int.
         */
        private int isNowing;

        public int getIsNowing() {
            return isNowing;
        }

        public void setIsNowing(int isNowing) {
            this.isNowing = isNowing;
        }

        public String getScheduleID() {
            return ScheduleID;
        }

        public void setScheduleID(String ScheduleID) {
            this.ScheduleID = ScheduleID;
        }

        public int getScheduleType() {
            return ScheduleType;
        }

        public void setScheduleType(int ScheduleType) {
            this.ScheduleType = ScheduleType;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public int getStartTimestamp() {
            return StartTimestamp;
        }

        public void setStartTimestamp(int StartTimestamp) {
            this.StartTimestamp = StartTimestamp;
        }

        public int getEndTimestamp() {
            return EndTimestamp;
        }

        public void setEndTimestamp(int EndTimestamp) {
            this.EndTimestamp = EndTimestamp;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public String getWatermarkURI() {
            return WatermarkURI;
        }

        public void setWatermarkURI(String WatermarkURI) {
            this.WatermarkURI = WatermarkURI;
        }

        public int getWatermarkPos() {
            return WatermarkPos;
        }

        public void setWatermarkPos(int WatermarkPos) {
            this.WatermarkPos = WatermarkPos;
        }

        public int getDispFlag() {
            return DispFlag;
        }

        public void setDispFlag(int DispFlag) {
            this.DispFlag = DispFlag;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}
