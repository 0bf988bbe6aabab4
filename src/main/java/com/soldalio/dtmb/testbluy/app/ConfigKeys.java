/*
 * Enum constants naming the configuration items, such as API host, application context, handler
 * and web host.
 */
package com.soldalio.dtmb.testbluy.app;

/**
 * 标记,获取相关对象
 */
public enum ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    LOADER_DELAYED,
    INTERCEPTOR,
    ACTIVITY,
    HANDLER,
    JAVASCRIPT_INTERFACE,
    WEB_HOST,
    TITL_ETOOL_BAR,
    HOME_TITLE_TOOL_BAR
}
