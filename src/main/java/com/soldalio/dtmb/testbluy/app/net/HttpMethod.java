/*
 * Enumerates the eight request kinds a caller can select, with extra POST and PUT variants.
 */
package com.soldalio.dtmb.testbluy.app.net;

/**
 * 请求方式
 */

public enum HttpMethod {
    GET,
    POST,
    POST_RAM,
    POST_HEADER,
    PUT,
    PUT_RAM,
    DELETE,
    UPLOAD
}
