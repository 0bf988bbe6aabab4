package com.soldalio.dtmb.testbluy.bean;

import java.util.List;

/**
 * Replay catalogue from querySchedulelist; field names match the JSON keys. type is 1 variety,
 * 2 sports, 3 film, 4 series, 5 hot, 6 children; timestamps are in seconds.
 */
public class HuiKanBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Values 1 to 6 pick the category lists in MyApplication.
         */
        private int type;
        private String name;
        private String channelId;
        /**
         * In seconds. Multiply by 1000 before using it as Java milliseconds, for example
         * 1700000000 becomes 1700000000000.
         */
        private long startTimestamp;
        private long endTimestamp;
        private String remark;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getChannelId() {
            return channelId;
        }

        public long getStartTimestamp() {
            return startTimestamp;
        }

        public long getEndTimestamp() {
            return endTimestamp;
        }

        public String getRemark() {
            return remark;
        }
    }
}
