/*
 * Holds an id, a head image, a name and a creation time as text in a serializable object; the
 * four-argument constructor sets them in that order.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class AttentionBean implements Serializable {
    public String id;
    public String head_img;
    public String attention_name;
    public String create_time;

    public AttentionBean(String id, String head_img, String attention_name, String create_time) {
        this.id = id;
        this.head_img = head_img;
        this.attention_name = attention_name;
        this.create_time = create_time;
    }

    public AttentionBean() {
    }
}
