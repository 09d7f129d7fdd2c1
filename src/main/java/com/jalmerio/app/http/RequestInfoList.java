/*
 * The list form of RequestInfo: data is a List, and the message fragments skip any update when it
 * is null.
 */
package com.jalmerio.app.http;

import java.io.Serializable;
import java.util.List;

public class RequestInfoList<T> extends BaseRequestInfo implements Serializable {
    public List<T> data;

    public RequestInfoList() {
    }

    public RequestInfoList(int errorCode, String errorMsg, List<T> data) {
        super(errorCode, errorMsg);
        this.data = data;
    }
}
