/*
 * Shows a single message passed in the intent under "message" as a MessageBean, with its name as
 * the screen title and its content as the body text. Both exits finish the screen with a slide-out
 * animation.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.bean.MessageBean;

public class MessageContentActivity extends BaseActivity {
    private Activity activity;
    @BindView(R.id.tv_content)
    TextView tv_content;
    private MessageBean messageBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        activity=this;
        // The caller must supply this extra; if it is absent, messageBean is null and the next
        // line throws.
        messageBean= (MessageBean) getIntent().getSerializableExtra("message");
        // Concatenating with "" turns a null name into the text "null" instead of failing.
        setOnTitle(""+messageBean.name);
        setIBtnLeft(R.drawable.icon_back);
        tv_content.setText(""+messageBean.content);
    }
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
