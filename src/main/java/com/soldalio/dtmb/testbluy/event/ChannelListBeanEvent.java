/*
 * Wraps one ChannelNewBean.ChannelListBean in a public field. The constructor stores the reference
 * it is given.
 */
package com.soldalio.dtmb.testbluy.event;

import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;

public class ChannelListBeanEvent {

    public ChannelNewBean.ChannelListBean channelListBean;

    public ChannelListBeanEvent(ChannelNewBean.ChannelListBean channelListBean) {
        this.channelListBean = channelListBean;
    }
}
