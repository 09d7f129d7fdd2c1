/*
 * Holds a user's profile from the server, mostly as public String fields, even for counts and
 * money. Only wx is private with accessors. box_interval is a count of seconds.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * 用户信息（user/info）
 */
public class UserInfo implements Serializable {
    public String id;
    public String username;
    public String portrait;
    public String sex;//1男 2女
    public String money;
    public String gold;
    public String s_count;//徒弟数
    public String in_code;//该用户的推荐码
    public String is_c;//1已填过邀请码
    public String status;//0今天未签到
    public String sign;//连续签到天数
    public String share_url;
    public String share_root;
    public String share_root1;
    public long box_interval;//宝箱还要多少秒可以打开
    private String wx;//绑定的微信，空为未绑定

    public UserInfo() {
    }

    public String getIn_code() {
        return in_code;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
