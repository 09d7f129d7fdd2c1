/*
 * Common reply envelope. The no-argument constructor allows filling it field by field; the other
 * builds it directly from a code and a message.
 */
package com.jalmerio.app.http;

import java.io.Serializable;

/**
 * 接口返回的公共部分：errorCode 为 0 表示成功，errorMsg 为提示信息。
 */
public class BaseRequestInfo implements Serializable {
    public int errorCode;
    public String errorMsg;

    public BaseRequestInfo() {
    }

    public BaseRequestInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
