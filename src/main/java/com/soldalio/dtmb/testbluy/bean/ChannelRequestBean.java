/*
 * Builds two query strings from the given values plus fixed trailing pairs, and returns each one
 * Base64-encoded through EncodeUtils.
 */
package com.soldalio.dtmb.testbluy.bean;

import com.blankj.utilcode.util.EncodeUtils;

public class ChannelRequestBean {

    public static String getChannelRequest(String devid, String dm) {
        // Values are joined unescaped, and a null argument becomes the text null.
        String query = "devid=" + devid + "&dm=" + dm + "&party=5gyunapp&pt=2&dt=9&u=5gyunapp";
        return EncodeUtils.base64Encode2String(query.getBytes());
    }

    public static String getChannelSchedule(String username, String oid, String dm, String id, String devid) {
        String query = "username=" + username + "&oid=" + oid + "&dm=" + dm
                + "&id=" + id + "&devid=" + devid + "&party=5gyunapp&pt=2&dt=9";
        return EncodeUtils.base64Encode2String(query.getBytes());
    }
}
