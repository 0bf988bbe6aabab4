/*
 * Holds one channel-list result as plain mutable fields: three domain strings, a report interval,
 * a server time, a user token, a result code and description, a nested UserInfoBean and a list of
 * ChannelListBean entries. Every getter returns the stored field and every setter overwrites it,
 * with no checks, so unset object fields stay null and unset ints stay 0. ChannelListBean adds a
 * public isJieMu flag and three drawable index ints beside its channel fields, and UserInfoBean
 * keeps four user fields.
 */
package com.soldalio.dtmb.testbluy.bean;

import java.util.List;

public class ChannelNewBean {

    private String AdmDomain;
    private String ReportDomain;
    private String ResourceDomain;
    private int ReportInterval;
    /**
     * Kept as a String here, whereas ScheduleBean stores its ServerTime as an int.
     */
    private String ServerTime;
    private UserInfoBean UserInfo;
    private String UserToken;
    private int ResultCode;
    private String ResultDesc;
    /**
     * Null until setChannelList runs; getChannelList hands out this same list object, so a
     * caller's changes to it show up in the bean.
     */
    private List<ChannelListBean> ChannelList;

    public UserInfoBean getUserInfo() {
        return UserInfo;
    }

    /**
     * Assigns without this. because the parameter differs from the field in case; the same holds
     * for the setters down to setResultDesc, and a parameter spelled exactly like its field would
     * assign only to itself.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        UserInfo = userInfo;
    }

    public String getReportDomain() {
        return ReportDomain;
    }

    public void setReportDomain(String reportDomain) {
        ReportDomain = reportDomain;
    }

    public String getResourceDomain() {
        return ResourceDomain;
    }

    public void setResourceDomain(String resourceDomain) {
        ResourceDomain = resourceDomain;
    }

    public int getReportInterval() {
        return ReportInterval;
    }

    public void setReportInterval(int reportInterval) {
        ReportInterval = reportInterval;
    }

    public String getAdmDomain() {
        return AdmDomain;
    }

    public void setAdmDomain(String admDomain) {
        AdmDomain = admDomain;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getResultDesc() {
        return ResultDesc;
    }

    public void setResultDesc(String resultDesc) {
        ResultDesc = resultDesc;
    }

    public List<ChannelListBean> getChannelList() {
        return ChannelList;
    }

    /**
     * Here the parameter shares the field's spelling, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setChannelList(List<ChannelListBean> ChannelList) {
        this.ChannelList = ChannelList;
    }

    /**
     * One entry of ChannelList; no constructor sets anything, so its fields start null, 0 or false
     * until their setters run.
     */
    public static class ChannelListBean {
        /**
         * Public, and also reachable through isJieMu() and setJieMu(); Java keeps field and method
         * names apart, so the getter's name does not clash with this field. Starts false.
         */
        public boolean isJieMu;

        public boolean isJieMu() {
            return isJieMu;
        }

        /**
         * isJieMu and setJieMu follow the boolean JavaBeans pattern for a property named jieMu,
         * while the field itself is named isJieMu.
         */
        public void setJieMu(boolean jieMu) {
            isJieMu = jieMu;
        }

        private String CategoryId;
        private String CategoryName;
        private String ChannelId;
        private String ChannelNumber;
        private String Desc;
        private String HlsUrl;
        private String LogoURI;
        private String MultiUrl;
        private String Name;
        private String ViewPeriod;
        private int LiveChannelType;
        private int ShiftTimeStamp;

        /**
         * These three ints default to 0 until set, are independent of each other, and nothing here
         * ties them to the string fields.
         */
        private int drawableIndex;
        private int drawableWhiteIndex;
        private int drawableSmallIndex;

        public int getDrawableSmallIndex() {
            return drawableSmallIndex;
        }

        public void setDrawableSmallIndex(int drawableSmallIndex) {
            this.drawableSmallIndex = drawableSmallIndex;
        }

        public int getDrawableWhiteIndex() {
            return drawableWhiteIndex;
        }

        public void setDrawableWhiteIndex(int drawableWhiteIndex) {
            this.drawableWhiteIndex = drawableWhiteIndex;
        }

        public int getDrawableIndex() {
            return drawableIndex;
        }

        public void setDrawableIndex(int drawableIndex) {
            this.drawableIndex = drawableIndex;
        }

        public String getChannelId() {
            return ChannelId;
        }

        public void setChannelId(String ChannelId) {
            this.ChannelId = ChannelId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public String getChannelNumber() {
            return ChannelNumber;
        }

        public void setChannelNumber(String ChannelNumber) {
            this.ChannelNumber = ChannelNumber;
        }

        public String getLogoURI() {
            return LogoURI;
        }

        public void setLogoURI(String LogoURI) {
            this.LogoURI = LogoURI;
        }

        public int getLiveChannelType() {
            return LiveChannelType;
        }

        public void setLiveChannelType(int LiveChannelType) {
            this.LiveChannelType = LiveChannelType;
        }

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public String getHlsUrl() {
            return HlsUrl;
        }

        public void setHlsUrl(String HlsUrl) {
            this.HlsUrl = HlsUrl;
        }

        public String getMultiUrl() {
            return MultiUrl;
        }

        public void setMultiUrl(String MultiUrl) {
            this.MultiUrl = MultiUrl;
        }

        public int getShiftTimeStamp() {
            return ShiftTimeStamp;
        }

        public void setShiftTimeStamp(int ShiftTimeStamp) {
            this.ShiftTimeStamp = ShiftTimeStamp;
        }

        public String getViewPeriod() {
            return ViewPeriod;
        }

        public void setViewPeriod(String ViewPeriod) {
            this.ViewPeriod = ViewPeriod;
        }
    }

    /**
     * User fields of the result; CId and Oid are ints, so an unset one reads as 0 rather than
     * null.
     */
    public static class UserInfoBean {

        private int CId;
        private String OpName;
        private int Oid;
        private String UserName;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getOid() {
            return Oid;
        }

        public void setOid(int Oid) {
            this.Oid = Oid;
        }

        public String getOpName() {
            return OpName;
        }

        public void setOpName(String OpName) {
            this.OpName = OpName;
        }

        public int getCId() {
            return CId;
        }

        public void setCId(int CId) {
            this.CId = CId;
        }
    }
}
