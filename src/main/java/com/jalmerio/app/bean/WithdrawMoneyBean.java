/*
 * Holds one withdrawal amount, kept as a string, together with whether that amount is currently
 * chosen; it implements Serializable.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * 提现金额
 */
public class WithdrawMoneyBean implements Serializable {

    private String money;
    /**
     * Starts false, so a bean made with the no-argument constructor is unselected until setChoose
     * is called.
     */
    private boolean choose = false;

    public WithdrawMoneyBean() {
    }

    public WithdrawMoneyBean(String money, boolean choose) {
        this.money = money;
        this.choose = choose;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
