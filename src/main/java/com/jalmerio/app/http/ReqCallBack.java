/*
 * Result callback for requestAsyn: one method for success, one for failure.
 */
package com.jalmerio.app.http;

public interface ReqCallBack<T> {
    void onReqSuccess(T result);
    void onReqFailed(String errorMsg);
}
