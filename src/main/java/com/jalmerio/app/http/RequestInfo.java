/*
 * Adds one typed data payload to BaseRequestInfo's errorCode and errorMsg; AddGoldHttp parses
 * replies into it.
 */
package com.jalmerio.app.http;

import java.io.Serializable;

public class RequestInfo<T> extends BaseRequestInfo implements Serializable {
    public T data;

    public RequestInfo() {
    }

    public RequestInfo(int errorCode, String errorMsg, T data) {
        super(errorCode, errorMsg);
        this.data = data;
    }
}
