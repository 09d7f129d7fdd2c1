/*
 * Plain serializable holder for an ad's id, title, summary and url. It has a public no-argument
 * constructor and a getter and setter for each field.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * 广告
 */
public class AdBean implements Serializable {
    private String id;
    private String title;
    private String summary;
    private String url;

    public AdBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
