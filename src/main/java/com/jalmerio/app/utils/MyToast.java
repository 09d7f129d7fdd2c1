/*
 * Shows a short toast, either centred with no offset or at the system's default position. Neither
 * method keeps the Toast.
 */
package com.jalmerio.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 短时提示
 */
public class MyToast {

    /** 屏幕中间显示 **/
    public static void showCenterShort(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 默认位置显示 **/
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
