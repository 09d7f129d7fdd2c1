/*
 * Holds a phone number, a user name and a gold value as text; WakeUpAdapter shows the first two in
 * each row.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class MyRecruitBean implements Serializable {
    public String tel;
    public String username;
    public String gold;

    public MyRecruitBean(String tel, String username, String gold) {
        this.tel = tel;
        this.username = username;
        this.gold = gold;
    }

    public MyRecruitBean() {

    }
}
