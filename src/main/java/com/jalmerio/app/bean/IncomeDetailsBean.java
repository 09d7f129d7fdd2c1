/*
 * Holds seven text values about income and gold in a serializable object. Each is reachable as a
 * public field and through a getter and setter pair that read or assign it with no checks.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class IncomeDetailsBean implements Serializable {
    public String rate;//下级推荐码
    public String money;//二级收益
    public String lose_change;
    public String rate_gold;//一级金币
    public String lgold;//二级金币
    public String llose_change;//子级

    public String gold;

    /**
     * Setters write straight to the public field, so a setter call and a direct field write have
     * the same effect.
     */
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLose_change() {
        return lose_change;
    }

    public void setLose_change(String lose_change) {
        this.lose_change = lose_change;
    }

    public String getLgold() {
        return lgold;
    }

    public void setLgold(String lgold) {
        this.lgold = lgold;
    }

    public String getLlose_change() {
        return llose_change;
    }

    public void setLlose_change(String llose_change) {
        this.llose_change = llose_change;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getRate_gold() {
        return rate_gold;
    }

    public void setRate_gold(String rate_gold) {
        this.rate_gold = rate_gold;
    }

    public IncomeDetailsBean() {

    }


    /**
     * Takes five values in the order money, lose_change, lgold, llose_change, gold, which differs
     * from field order; rate and rate_gold are not parameters and stay null.
     */
    public IncomeDetailsBean(String money, String lose_change, String lgold, String llose_change, String gold) {
        this.money = money;
        this.lose_change = lose_change;
        this.lgold = lgold;
        this.llose_change = llose_change;
        this.gold = gold;
    }
}
