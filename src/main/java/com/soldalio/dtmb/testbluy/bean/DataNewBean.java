package com.soldalio.dtmb.testbluy.bean;

import java.util.List;

/**
 * The bundled channel list (asset 1.json); field names match its keys. drawableIndex is not in the
 * file: the grid sets each channel's logo by its name.
 */
public class DataNewBean {

    /**
     * Null when the file has no "result" key.
     */
    private List<ResultDTO> result;

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {
        private String name;
        /**
         * Not read from the file. It stays 0 until the grid sets it.
         */
        private int drawableIndex;
        private List<SchedulelistDTO> schedulelist;

        public String getName() {
            return name;
        }

        public int getDrawableIndex() {
            return drawableIndex;
        }

        public void setDrawableIndex(int drawableIndex) {
            this.drawableIndex = drawableIndex;
        }

        public List<SchedulelistDTO> getSchedulelist() {
            return schedulelist;
        }

        public static class SchedulelistDTO {
            /**
             * The start time as HHmmss, shown as HH:mm:ss.
             */
            private String startDate;
            private String name;

            /**
             * Example: "083000" is shown as "08:30:00".
             */
            public String getStartDate() {
                return startDate;
            }

            public String getName() {
                return name;
            }
        }
    }
}
