/*
 * Holds one video entry's fourteen fields, thirteen Strings plus a logo list, in a serializable
 * object. Besides the no-argument constructor there are two field-setting ones that differ only in
 * whether comments is included.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDetailsBean implements Serializable {
    public String id;
    public String name;
    public String content;
    public String summary;
    public String video_category_id;
    public String status;
    public String create_time;
    public String views;
    public String type;
    public String source;
    public String s_image;
    public String url;
    public List<String> logo;
    public String comments;

    public VideoDetailsBean() {

    }

    /**
     * Sets the first thirteen fields in declaration order and leaves comments null; logo keeps the
     * caller's list reference.
     */
    public VideoDetailsBean(String id, String name, String content, String summary, String video_category_id, String status, String create_time, String views, String type, String source, String s_image, String url, List<String> logo) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.summary = summary;
        this.video_category_id = video_category_id;
        this.status = status;
        this.create_time = create_time;
        this.views = views;
        this.type = type;
        this.source = source;
        this.s_image = s_image;
        this.url = url;
        this.logo = logo;
    }

    /**
     * Matches the thirteen-argument constructor with comments added last; because that extra
     * argument is one more String, leaving it out or adding it quietly picks the other
     * constructor.
     */
    public VideoDetailsBean(String id, String name, String content, String summary, String video_category_id, String status, String create_time, String views, String type, String source, String s_image, String url, List<String> logo, String comments) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.summary = summary;
        this.video_category_id = video_category_id;
        this.status = status;
        this.create_time = create_time;
        this.views = views;
        this.type = type;
        this.source = source;
        this.s_image = s_image;
        this.url = url;
        this.logo = logo;
        this.comments = comments;
    }
}
