/*
 * Builds a dialog from the caller's view and shows it, either centred or docked at the bottom. In
 * both, the window is sized after setContentView and before show.
 */
package com.jalmerio.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmerio.app.R;

/**
 * 弹框：用给定的布局创建并显示，返回的 Dialog 由调用者关闭。
 */
public class MyDialog {

    /** 屏幕中间的弹框，宽度为屏幕的 4/5 **/
    public static Dialog myCenterDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.CenterDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Integer arithmetic: on a 1080px-wide screen the width is 1080 * 4 / 5 = 864px, and the
        // height follows the content.
        window.setLayout(AppUtils.getScreenWidthPx(context) * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /** 底部弹框，与屏幕同宽，弹出键盘时上移 **/
    public static Dialog myBottomDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so input fields in the dialog
        // stay visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
        return dialog;
    }
}
