/*
 * Shows a loading dialog from dialog_progress that a tap outside does not close. The message view
 * is made visible only for non-blank text; otherwise it stays as the layout defines it.
 */
package com.jalmerio.app.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalmerio.app.R;
import com.jalmerio.app.utils.AppUtils;

/**
 * 加载中的转圈弹框，有文字时显示在转圈下面
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, String message) {
        super(context, R.style.ProgressDialogStyle);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        TextView tv_message = findViewById(R.id.progress_dialog_message);
        if (!AppUtils.checkBlankSpace(message)) {
            tv_message.setText(message);
            tv_message.setVisibility(View.VISIBLE);
        }
    }
}
