/*
 * Holds a name, a gold value, a creation time and a lose_change value, all as strings, in a
 * serializable object.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class GoldDetailsBean implements Serializable {
    public String name;
    public String gold;
    public String create_time;
    public String lose_change;

    public GoldDetailsBean() {

    }

    public GoldDetailsBean(String name, String gold, String create_time, String lose_change) {
        this.name = name;
        this.gold = gold;
        this.create_time = create_time;
        this.lose_change = lose_change;
    }
}
