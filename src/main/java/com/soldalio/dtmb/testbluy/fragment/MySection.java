/*
 * A list entry for a sectioned adapter that is either a header, holding a title and a schedule
 * list, or an item wrapping one channel.
 */
package com.soldalio.dtmb.testbluy.fragment;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.bean.ScheduleBean;

import java.util.List;

public class MySection extends SectionEntity<ChannelNewBean.ChannelListBean> {

    private List<ScheduleBean.ScheduleListBean> scheduleListBeans;

    public MySection(boolean isHeader, String header, List<ScheduleBean.ScheduleListBean> scheduleListBeans) {
        super(isHeader, header);
        this.scheduleListBeans = scheduleListBeans;
    }

    /**
     * Item entries keep no schedule list, so getScheduleListBeans returns null for them.
     */
    public MySection(ChannelNewBean.ChannelListBean channelListBean) {
        super(channelListBean);
    }

    public List<ScheduleBean.ScheduleListBean> getScheduleListBeans() {
        return scheduleListBeans;
    }
}
