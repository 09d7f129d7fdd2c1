/*
 * Callback for an item click that passes the clicked view and its position.
 */
package com.jalmerio.app.dao;

import android.view.View;

/**
 * 条目点击回调接口
 */
public interface MyItemOnClickListener {

	public void onClickListener(View view, int position);
}
