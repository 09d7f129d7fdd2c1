/*
 * Single-field holder for the HTML invite rule text, with a getter and setter.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

/**
 * 邀请规则（user/rule），content 为 HTML
 */
public class RuleBean implements Serializable {
    private String content;

    public RuleBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
