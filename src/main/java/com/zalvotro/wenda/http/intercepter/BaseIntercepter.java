package com.zalvotro.wenda.http.intercepter;

import okhttp3.Interceptor;

/**
 * Base of the interceptors that WendaApplication puts on its OkHttp client.
 */
public abstract class BaseIntercepter implements Interceptor {
}
