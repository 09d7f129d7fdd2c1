/*
 * Holds one comment's id, portrait, user name, content, like value, status and creation time, all
 * as text, in a serializable object.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
    public String id;
    public String portrait;
    public String username;
    public String content;
    public String like;
    public String status;//点赞标示
    public String create_time;

    public CommentBean() {

    }

    /**
     * Sets all seven fields in declaration order, with like before status.
     */
    public CommentBean(String id, String portrait, String username, String content, String like, String status, String create_time) {
        this.id = id;
        this.portrait = portrait;
        this.username = username;
        this.content = content;
        this.like = like;
        this.status = status;
        this.create_time = create_time;
    }
}
