/*
 * Holds one article's fields as public values of a serializable object; every field is a String
 * except logo, which is a list of strings.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailsBean implements Serializable {
    public String id;
    public String name;
    public String intro;
    public String s_image;
    public String views;
    public String comments;
    public String article_id;
    public String content;
    public String source;
    public String type;
    public List<String> logo;
    public String time;
    public String create_time;
    public String url;
    public String app_article_time;

    /**
     * Leaves every field null.
     */
    public ArticleDetailsBean() {

    }

    /**
     * Sets all fifteen fields in declaration order; logo keeps the caller's list itself, so later
     * changes to that list show here.
     */
    public ArticleDetailsBean(String id, String name, String intro, String s_image, String views, String comments, String article_id, String content, String source, String type, List<String> logo, String time, String create_time, String url, String app_article_time) {
        this.id = id;
        this.name = name;
        this.intro = intro;
        this.s_image = s_image;
        this.views = views;
        this.comments = comments;
        this.article_id = article_id;
        this.content = content;
        this.source = source;
        this.type = type;
        this.logo = logo;
        this.time = time;
        this.create_time = create_time;
        this.url = url;
        this.app_article_time = app_article_time;
    }
}
