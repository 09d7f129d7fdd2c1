/*
 * Pairs a numeric id with a name in a serializable object; the two-argument constructor sets both.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class ArticleCategory implements Serializable {
    public int id;
    public String name;

    public ArticleCategory() {

    }

    public ArticleCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
