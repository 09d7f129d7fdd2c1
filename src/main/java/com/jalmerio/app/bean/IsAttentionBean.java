/*
 * Wraps a single status string in a serializable object.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class IsAttentionBean implements Serializable {
    public String status;

    public IsAttentionBean(String status) {
        this.status = status;
    }

    public IsAttentionBean() {
    }
}
