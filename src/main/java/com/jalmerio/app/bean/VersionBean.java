/*
 * Holds a numeric version code, a version name and a link in a serializable object; versionCode is
 * an int, so it can be compared directly.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class VersionBean implements Serializable{
    public int versionCode;
    public String versionName;
    public String link;

    public VersionBean() {

    }

    public VersionBean(int versionCode, String versionName, String link) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.link = link;
    }
}
