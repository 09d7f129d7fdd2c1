package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * 提取佣金记录
 */
public class WithdrawRecodeBean implements Serializable {
//"name": "string",	姓名
//        "amount": 0,	到帐金额
//        "tel": "string",	联系电话
//        "create_time": "string",	申请时间
//        "way": "string"	提现方式

    public String name;
    /**
     * The comments above show amount as a number, but here it is held as a string, so callers must
     * parse it themselves.
     */
    public String amount;
    public String tel;
    public String create_time;
    public String way;

    public WithdrawRecodeBean() {
    }

    public WithdrawRecodeBean(String name, String amount, String tel, String create_time, String way) {
        this.name = name;
        this.amount = amount;
        this.tel = tel;
        this.create_time = create_time;
        this.way = way;
    }
}
