/*
 * Holds an integer error code and an error message in a serializable object; both constructors
 * only assign fields.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class WXErrCode implements Serializable {

    /**
     * errcode : 40029
     * errmsg : invalid code
     */

    public int errcode;
    public String errmsg;

    public WXErrCode() {
    }

    public WXErrCode(int errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }
}
