/*
 * Holds one entry's id, name, two category ids, text fields and a logo list as public fields of a
 * serializable object; PushArticleBean nests this type as its content.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;
import java.util.List;

public class ArticleList implements Serializable {
    public String id;
    public String name;
    public String article_category_id;//文章分类和视频分类
    public String video_category_id;//文章分类和视频分类
    public String create_time;
    public List<String> logo;
    public String views;
    public String source;
    public String comments;
    public String type;
    public String content;
    public String s_image;
    public String url;
    public String deadline;
    public String adv_type;
    public String summary;//文章头部

    /**
     * Leaves every field null.
     */
    public ArticleList() {

    }

    /**
     * Sets all sixteen fields in declaration order, with article_category_id before
     * video_category_id; logo keeps the caller's list reference.
     */
    public ArticleList(String id, String name, String article_category_id, String video_category_id, String create_time, List<String> logo, String views, String source, String comments, String type, String content, String s_image, String url, String deadline, String adv_type, String summary) {
        this.id = id;
        this.name = name;
        this.article_category_id = article_category_id;
        this.video_category_id = video_category_id;
        this.create_time = create_time;
        this.logo = logo;
        this.views = views;
        this.source = source;
        this.comments = comments;
        this.type = type;
        this.content = content;
        this.s_image = s_image;
        this.url = url;
        this.deadline = deadline;
        this.adv_type = adv_type;
        this.summary = summary;
    }
}
