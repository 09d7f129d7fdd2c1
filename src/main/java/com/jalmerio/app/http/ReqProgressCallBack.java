package com.jalmerio.app.http;

/**
 * Adds progress reporting to ReqCallBack for requests that send or receive a body over time.
 */
public interface ReqProgressCallBack<T> extends ReqCallBack<T> {
    /**
     * 进度回调
     *
     * @param current
     * @param total
     */
    void onProgress(long current, long total);
}
