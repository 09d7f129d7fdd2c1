/*
 * Edits the user's nickname and saves it to the server. The UserInfo passed in the intent supplies
 * the starting text and the uid, and a text watcher shows the clear icon only while the field has
 * text. Tapping the title bar's right button validates the text and posts uid and username to
 * user/edit-member. On an errorCode of 0 it returns the new name to the caller under result code 1
 * and closes the screen.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.bean.UserInfo;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class UpdateNicknameActivity extends BaseActivity {

    @BindView(R.id.et_update_nickname)
    EditText et_nickname;
    @BindView(R.id.iv_update_nickname_clear)
    ImageView iv_clear;

    private Activity activity;
    private UserInfo userInfo;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);

        activity = this;

        setOnTitle("修改昵称");
        setIBtnLeft(R.drawable.icon_back);
        setRight("保存");

        // The intent must carry a UserInfo under "userInfo"; its username and id are both read
        // later.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        progressDialog = new ProgressDialog(activity, "");

        et_nickname.setText(userInfo.username + "");

        // setText here runs before the watcher is added, so the icon's first state has to be set
        // by hand.
        if (et_nickname.getText().toString().length() > 0) {
            iv_clear.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the field does
            // not shift when the icon appears.
            iv_clear.setVisibility(View.INVISIBLE);
        }

        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // No request is sent for text that AppUtils.checkBlankSpace rejects; the user gets a toast
        // instead.
        if (AppUtils.checkBlankSpace(et_nickname.getText().toString())) {
            MyToast.showCenterShort(activity, "请输入昵称");
            return;
        }
        progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userInfo.id);
        // The name is captured at tap time, so edits made while the request runs do not change
        // what is returned to the caller.
        final String username = et_nickname.getText().toString();
        map.put("username", username);
        RequestManager.getInstance(activity).requestAsyn("user/edit-member", 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo request = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                // The server's message is shown whether or not the change succeeded; only
                // errorCode 0 closes the screen.
                MyToast.showCenterShort(activity, request.errorMsg + "");
                if (request.errorCode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("username", username);
                    setResult(1, intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
                MyToast.showCenterShort(activity, "昵称修改失败");
            }
        });
    }

    @OnClick(R.id.iv_update_nickname_clear)
    public void clear() {
        // Emptying the field fires onTextChanged with length 0, which hides the clear icon.
        et_nickname.setText("");
    }
}
