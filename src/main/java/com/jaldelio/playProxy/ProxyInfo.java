package com.jaldelio.playProxy;

/**
 * Mutable holder for proxy statistics, which are read as public fields.
 */
public class ProxyInfo {
    public float avgLostRate;// 内网：当前打开激活源对应视频 ts 包平均丢包率[0,1]
    /**
     * 当前打开激活地址的状态 1 内网的地址 0 外网的地址
     */
    public int isFcc;
    /**
     * 当前状态是主流地址还是备份流地址 true：备份流状态，false：主流状态
     */
    public boolean isBackup;
    public float currentLostRate;// 内网：当前打开激活源对应视频 ts 包丢包率[0,1]
    public float maxLostRate;// 内网：当前打开激活源对应视频 ts 包最大丢包率[0,1]
    public int delayTime;// 内网：当前打开激活源对应视频 ts 包内容偏移
    public int downloadSpeed;// 最近一次下载的速度，单位：KByte/s
    /**
     * Average download speed over the last 8 seconds.
     */
    public int downloadSpeedAvgLast8Seconds;
}
