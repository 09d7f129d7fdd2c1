/*
 * Holds an id, summary, title and type like PushBean, plus an ArticleList as content, so one
 * object carries a whole list entry.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class PushArticleBean implements Serializable {

    public ArticleList content;
    public String id;
    public String summary;
    public String title;
    public String type;

    public PushArticleBean(ArticleList content, String id, String summary, String title, String type) {
        this.content = content;
        this.id = id;
        this.summary = summary;
        this.title = title;
        this.type = type;
    }

    public PushArticleBean() {

    }
}
