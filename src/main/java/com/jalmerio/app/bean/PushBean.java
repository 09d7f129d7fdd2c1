/*
 * Holds four text fields, id, summary, title and type; PushArticleBean has the same four and adds
 * an ArticleList content.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class PushBean implements Serializable {
    public String id;
    public String summary;
    public String title;
    public String type;

    public PushBean(String id, String summary, String title, String type) {
        this.id = id;
        this.summary = summary;
        this.title = title;
        this.type = type;
    }

    public PushBean() {

    }
}
