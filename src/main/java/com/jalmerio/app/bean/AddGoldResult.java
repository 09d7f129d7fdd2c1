/*
 * Holds three text values, alter, total and add, as public fields of a serializable object.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class AddGoldResult implements Serializable{
    public String alter;
    public String total;
    public String add;

    public AddGoldResult() {
    }

    public AddGoldResult(String alter, String total, String add) {
        this.alter = alter;
        this.total = total;
        this.add = add;
    }

}
