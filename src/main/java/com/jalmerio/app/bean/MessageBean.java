/*
 * Holds one message's id, name, content and creation time as text in a serializable object; the
 * four-argument constructor assigns them in that order.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    public String id;
    public String name;
    public String content;
    public String create_time;

    public MessageBean() {

    }

    public MessageBean(String id, String name, String content, String create_time) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.create_time = create_time;
    }


}
