/*
 * Declares a serializable type with no fields or methods.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class NewsHistoryBean implements Serializable {
}
