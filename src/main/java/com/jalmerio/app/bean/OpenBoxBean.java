/*
 * Holds three text values, alter, time and total, in a serializable object set by either
 * constructor.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class OpenBoxBean implements Serializable {
    public String alter;
    public String time;
    public String total;

    public OpenBoxBean() {

    }

    public OpenBoxBean(String alter, String time, String total) {
        this.alter = alter;
        this.time = time;
        this.total = total;
    }
}
