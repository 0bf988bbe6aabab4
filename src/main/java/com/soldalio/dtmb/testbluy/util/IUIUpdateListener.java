package com.soldalio.dtmb.testbluy.util;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * UI更新接口
 **/
public interface IUIUpdateListener {

    /**
     * 需要更新设备列表
     *
     * @param infos 动态设备集合
     */
    void onUpdateDevices(List<LelinkServiceInfo> infos);

    /**
     * SDK服务绑定完成
     */
    void onBindSuccess();

    /**
     * 网络发生了变化需要重新刷新投屏状态
     */
    void onNetChanged();

    /**
     * 投屏连接成功
     */
    void onConnect(LelinkServiceInfo info);

    /**
     * 投屏连接断开
     */
    void onDisconnect(LelinkServiceInfo info);
}
