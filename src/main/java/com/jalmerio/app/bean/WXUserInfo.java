/*
 * Holds a nickname, openid, head image URL, unionid and sex, all as Strings, in a serializable
 * object.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * wx用户信息bean
 */
public class WXUserInfo implements Serializable {

    /**
     * sex : 0 不限 1-男 2-女
     */

    public String nickname;
    public String openid;
    public String headimgurl;
    public String unionid;
    /**
     * sex is kept as text, so code reading it must compare strings, not ints.
     */
    public String sex;

    public WXUserInfo() {
    }

    public WXUserInfo(String nickname, String openid, String headimgurl, String unionid, String sex) {
        this.nickname = nickname;
        this.openid = openid;
        this.headimgurl = headimgurl;
        this.unionid = unionid;
        this.sex = sex;
    }
}
