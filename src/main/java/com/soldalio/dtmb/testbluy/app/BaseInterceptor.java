package com.soldalio.dtmb.testbluy.app;

import okhttp3.Interceptor;

/**
 * Base of the interceptors on RestCreator's client.
 */
public abstract class BaseInterceptor implements Interceptor {
}
