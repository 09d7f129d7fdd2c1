/*
 * Plain serializable record of one withdrawal, with public string fields set directly or through
 * the all-field constructor.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * 提现记录
 */
public class WithdrawRecode implements Serializable {

    public String name;    //提现方式
    public String account;//	string	提现账户
    public String amount;//	string	到账金额
    /**
     * The status code is a string, so compare it with "0", "1" or "2" as text, not as a number.
     */
    public String status;    //提现状态 0：待审核，1：提现成功，2：提现失败
    public String channel;    //提现渠道 例如银行，支付宝
    public String way;    //提现方式  例如  银行卡，闲鱼卡，果塔
    public String create_time;    //创建时间（时间戳）


    public WithdrawRecode() {
    }

    /**
     * Arguments follow field order, and all are String, so swapping two of them still compiles.
     */
    public WithdrawRecode(String name, String account, String amount, String status, String channel, String way, String create_time) {
        this.name = name;
        this.account = account;
        this.amount = amount;
        this.status = status;
        this.channel = channel;
        this.way = way;
        this.create_time = create_time;
    }


}
