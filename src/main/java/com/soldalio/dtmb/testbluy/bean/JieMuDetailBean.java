package com.soldalio.dtmb.testbluy.bean;

import java.util.List;

/**
 * Programme search result from searchSchedulelist; field names match the JSON keys. startDate is
 * yyyyMMdd, startTime HHmm, the timestamps are in seconds. yuyue and yuyueFlag are not in the JSON:
 * the list sets them (upcoming, and reserved once).
 */
public class JieMuDetailBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String channelId;
        private String channelName;
        private String name;
        private String realName;
        private String startDate;
        private String startTime;
        /**
         * In seconds, like endTimestamp. Their difference is the length, for example 3600 for one
         * hour.
         */
        private long startTimestamp;
        private long endTimestamp;
        /**
         * Starts false, since the JSON does not carry it.
         */
        private boolean yuyue;
        /**
         * Starts at 0 until the list marks the programme reserved.
         */
        private int yuyueFlag;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getName() {
            return name;
        }

        public String getRealName() {
            return realName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public long getStartTimestamp() {
            return startTimestamp;
        }

        public long getEndTimestamp() {
            return endTimestamp;
        }

        public boolean isYuyue() {
            return yuyue;
        }

        public void setYuyue(boolean yuyue) {
            this.yuyue = yuyue;
        }

        public int getYuyueFlag() {
            return yuyueFlag;
        }

        public void setYuyueFlag(int yuyueFlag) {
            this.yuyueFlag = yuyueFlag;
        }
    }
}
