/*
 * Holds the reply to the ad-reading request. errorCode gives the outcome and gold the coins
 * granted, each with a getter and setter.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * 阅读广告的结果（article/adver-info），gold 为得到的金币
 */
public class AdResult implements Serializable {
    private int errorCode;
    private int gold;

    public AdResult() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
