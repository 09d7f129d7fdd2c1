/*
 * Holds one user's record as fifteen public String fields, including numeric-looking ones such as
 * money and gold, in a serializable object.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    public String id;
    public String username;
    public String money;
    public String portrait;
    public String sex;
    public String lose_change;
    public String gold;
    public String tel;
    public String alipay;
    public String in_code;//该用户的推荐码
    public String s_count;
    public String sign;
    public String status;//0被禁用
    public String device_id;
    public String share_root1;//已经被推荐的码

    public LoginBean() {

    }

    /**
     * Sets all fifteen fields in declaration order; since every parameter is a String, swapping
     * two arguments still compiles, so keep the order id, username, money, portrait, sex and so
     * on.
     */
    public LoginBean(String id, String username, String money, String portrait, String sex, String lose_change, String gold, String tel, String alipay, String in_code, String s_count, String sign, String status, String device_id, String share_root1) {
        this.id = id;
        this.username = username;
        this.money = money;
        this.portrait = portrait;
        this.sex = sex;
        this.lose_change = lose_change;
        this.gold = gold;
        this.tel = tel;
        this.alipay = alipay;
        this.in_code = in_code;
        this.s_count = s_count;
        this.sign = sign;
        this.status = status;
        this.device_id = device_id;
        this.share_root1 = share_root1;
    }
}
